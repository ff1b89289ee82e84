package com.syrovio.pixel.ui;

import android.view.View.OnClickListener;

import com.syrovio.pixel.mvp.IUserInterface;

/**
 * What the size chooser's presenter needs: a custom size dialog wired to its listener.
 */
interface ChooseSizeView extends IUserInterface {
    void showCustomSizeDialog(OnClickListener listener);
}
