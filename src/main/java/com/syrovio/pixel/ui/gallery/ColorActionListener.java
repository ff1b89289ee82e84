/*
 * Callbacks a color palette raises for its add cell, taps and long presses.
 */
package com.syrovio.pixel.ui.gallery;

public interface ColorActionListener {
    void onAddClicked();

    void onColorSelected(int position, int color);

    void onColorLongPressed(int position, int color);
}
