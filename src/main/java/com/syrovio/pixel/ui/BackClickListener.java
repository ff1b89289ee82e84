/*
 * Gives every screen's back button the same behavior: finishing the BaseActivity it was built
 * with.
 */
package com.syrovio.pixel.ui;

import android.view.View;

/**
 * Closes its screen; the screens' own back listeners are this listener under their names.
 */
class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
