/*
 * Paints every stored cell of an artwork onto the canvas widget, turning each hex color into a
 * color int with ColorUtils.parseColor before setting the cell.
 */
package com.syrovio.pixel.ui;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.PixelEntry;
import com.syrovio.pixel.ui.widget.CanvasWidget;
import com.syrovio.pixel.util.ColorUtils;

/**
 * Posted by loadWork, so it runs after the widget's first layout has built its cells, and paints
 * the stored cells onto them.
 */
class ApplyCanvasRunnable implements Runnable {
    final CanvasPresenter presenter;
    final Artwork artwork;
    final CanvasWidget widget;

    ApplyCanvasRunnable(CanvasPresenter presenter, Artwork artwork, CanvasWidget widget) {
        this.presenter = presenter;
        this.artwork = artwork;
        this.widget = widget;
    }

    @Override
    public void run() {
        // entries must not be null here; a work whose entry count was stored as -1 has no array to
        // walk.
        for (PixelEntry entry : artwork.entries) {
            widget.setCellColor(entry.x, entry.y, ColorUtils.parseColor(entry.color));
        }
    }
}
