/*
 * One click handler for both top bar buttons. It tells them apart by comparing the clicked view
 * with moreIcon, so any other view, backBtn included, finishes the screen.
 */
package com.syrovio.pixel.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * The templates screen's top bar: backBtn closes the screen, moreIcon (the right button) opens
 * more templates for a result, on which the screen reloads.
 */
class TemplateTopBarListener implements View.OnClickListener {
    final TemplateActivity activity;
    final View backBtn;
    final ImageView moreIcon;

    TemplateTopBarListener(TemplateActivity activity, View backBtn, ImageView moreIcon) {
        this.activity = activity;
        this.backBtn = backBtn;
        this.moreIcon = moreIcon;
    }

    @Override
    public void onClick(View v) {
        if (v == moreIcon) {
            // Request code 1; TemplateActivity reloads its templates when this result comes back.
            activity.startActivityForResult(TemplateMoreActivity.createIntent(activity), 1);
        } else {
            activity.finish();
        }
    }
}
