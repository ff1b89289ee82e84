package com.syrovio.pixel.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.pixel.mvp.IUserInterface;

/**
 * The views the share screen's presenter fills and wires: the title, the work preview, and one
 * image button per share target.
 */
interface WorksShareView extends IUserInterface {
    TextView getTitleView();

    ImageView getPreviewView();

    ImageView getWechatSessionView();

    ImageView getWechatTimelineView();

    ImageView getQqView();

    ImageView getShareView();
}
