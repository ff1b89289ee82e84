package com.syrovio.pixel.ui;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.mvp.IUserInterface;

import java.util.List;

/**
 * What the templates presenter hands its screen: the loaded templates to show.
 */
interface TemplateView extends IUserInterface {
    void setTemplates(List<Artwork> templates);
}
