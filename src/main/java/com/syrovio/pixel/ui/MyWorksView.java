package com.syrovio.pixel.ui;

import android.widget.GridView;
import android.widget.ViewSwitcher;

import com.syrovio.pixel.mvp.IUserInterface;

/**
 * The views MyWorksPresenter needs from its screen: the works grid and a ViewSwitcher.
 */
interface MyWorksView extends IUserInterface {
    GridView getGridView();

    ViewSwitcher getViewSwitcher();
}
