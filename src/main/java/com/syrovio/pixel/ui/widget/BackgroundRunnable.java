/*
 * Posted after a background drawable is set. It sizes the drawable to the grid and redraws the
 * widget.
 */
package com.syrovio.pixel.ui.widget;

class BackgroundRunnable implements Runnable {
    final CanvasWidget widget;

    BackgroundRunnable(CanvasWidget widget) {
        this.widget = widget;
    }

    public void run() {
        widget.updateBackgroundBounds();
        widget.invalidate();
    }
}
