package com.syrovio.pixel.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.ui.widget.CanvasWidget;

/**
 * The views the canvas presenter reaches through its activity: the rubber icon, the drawing
 * widget, a RecyclerView and a ViewSwitcher.
 */
interface CanvasView extends IUserInterface {
    ImageView getRubberImageView();

    CanvasWidget getCanvasWidget();

    RecyclerView getRecyclerView();

    ViewSwitcher getViewSwitcher();
}
