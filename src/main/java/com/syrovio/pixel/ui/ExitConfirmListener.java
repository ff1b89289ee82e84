/*
 * A dialog button that starts the home screen through MainActivity.createIntent, using the
 * presenter's activity. The canvas activity is not finished by this handler itself.
 */
package com.syrovio.pixel.ui;

import android.content.DialogInterface;

/**
 * The leave dialog's exit button: back to the home screen, leaving the drawing unsaved.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final CanvasPresenter presenter;

    ExitConfirmListener(CanvasPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        presenter.activity.startActivity(MainActivity.createIntent(presenter.activity));
    }
}
