/*
 * Handles a long press on a palette cell and reports that cell's color, but only while the adapter
 * is in edit mode.
 */
package com.syrovio.pixel.ui.gallery;

import android.view.View;

class ColorLongClickListener implements View.OnLongClickListener {
    final ColorPaletteAdapter adapter;
    final int position;

    ColorLongClickListener(ColorPaletteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public boolean onLongClick(View v) {
        // The add button has no color behind it
        if (adapter.editMode && !(adapter.showAddButton && position == adapter.getItemCount() - 1)) {
            adapter.listener.onColorLongPressed(position, adapter.colors.get(position));
        }
        // The press is always consumed, even when nothing is reported, so no ordinary click
        // follows it.
        return true;
    }
}
