package com.syrovio.pixel.ui;

import android.view.View;
import android.widget.ImageView;

/**
 * The templates screen's top bar: backBtn closes the screen, backIcon (the right button) opens
 * more templates for a result, on which the screen reloads.
 */
class TemplateBackListener implements View.OnClickListener {
    final TemplateActivity activity;
    final View backBtn;
    final ImageView backIcon;

    TemplateBackListener(TemplateActivity activity, View backBtn, ImageView backIcon) {
        this.activity = activity;
        this.backBtn = backBtn;
        this.backIcon = backIcon;
    }

    @Override
    public void onClick(View v) {
        if (v == backIcon) {
            activity.startActivityForResult(TemplateMoreActivity.createIntent(activity), 1);
        } else {
            activity.finish();
        }
    }
}
