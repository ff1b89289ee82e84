/*
 * Wraps the presenter's OK listener so the custom size dialog closes only when the click actually
 * led on to the canvas. When the typed size is refused, the chooser keeps running and the dialog
 * stays open for another try.
 */
package com.syrovio.pixel.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Hands the custom size dialog's OK click to the presenter, and closes the dialog once the
 * presenter has opened the canvas (it finishes the chooser when it does).
 */
class CustomSizeOkListener implements View.OnClickListener {
    final ChooseCanvasSizeActivity activity;
    final View.OnClickListener presenterListener;
    final Dialog dialog;

    CustomSizeOkListener(ChooseCanvasSizeActivity activity, View.OnClickListener presenterListener, Dialog dialog) {
        this.activity = activity;
        this.presenterListener = presenterListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        presenterListener.onClick(v);
        // isFinishing is true only if finish was called during the presenter's click.
        if (activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
