/*
 * Handles every button of the picture dialog. The remove button drops the work's background
 * picture and repaints the canvas with the work's background color. Any other button opens
 * PictureSelectorActivity.
 */
package com.syrovio.pixel.ui;

import android.app.Dialog;
import android.view.View;

import com.syrovio.pixel.util.ColorUtils;
import com.fdhs.bcxn.R;

/**
 * Remove or replace the background picture, then close the dialog.
 */
class PictureOptionsListener implements View.OnClickListener {
    final CanvasPresenter presenter;
    final Dialog dialog;

    PictureOptionsListener(CanvasPresenter presenter, Dialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_remove) {
            presenter.work.backgroundBitmap = null;
            presenter.view.getCanvasWidget().setBackgroundColor(ColorUtils.parseColor(presenter.work.backgroundColor));
        } else {
            // Uses request code 1; the scaled picture arrives in the activity's onActivityResult
            // under the data extra.
            presenter.activity.startActivityForResult(PictureSelectorActivity.createIntent(presenter.activity), 1);
        }
        // The dialog closes whichever button was tapped.
        dialog.dismiss();
    }
}
