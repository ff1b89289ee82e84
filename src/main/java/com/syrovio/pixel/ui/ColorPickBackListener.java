package com.syrovio.pixel.ui;

/**
 * The color picker's back button, finishing ColorPickActivity through BackClickListener.
 */
final class ColorPickBackListener extends BackClickListener {
    ColorPickBackListener(ColorPickActivity activity) {
        super(activity);
    }
}
