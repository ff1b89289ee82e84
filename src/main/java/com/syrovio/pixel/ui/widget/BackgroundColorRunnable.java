/*
 * Posted after a background color is set. It sizes the background to the grid and redraws the
 * widget.
 */
package com.syrovio.pixel.ui.widget;

class BackgroundColorRunnable implements Runnable {
    final CanvasWidget widget;

    BackgroundColorRunnable(CanvasWidget widget) {
        this.widget = widget;
    }

    public void run() {
        widget.updateBackgroundBounds();
        widget.invalidate();
    }
}
