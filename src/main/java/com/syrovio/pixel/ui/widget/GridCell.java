/*
 * One square of the canvas grid, holding its drawn rectangle in view coordinates and its color. A
 * color of 0 is treated as unpainted and is skipped on export.
 */
package com.syrovio.pixel.ui.widget;

import android.graphics.RectF;

class GridCell {

    final CanvasWidget owner;
    int color = 0;

    RectF bounds;

    public GridCell(CanvasWidget widget, float left, float top, float right, float bottom, int color) {
        owner = widget;
        bounds = new RectF();
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
        this.color = color;
    }

}
