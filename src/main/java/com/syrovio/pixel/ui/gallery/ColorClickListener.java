/*
 * Handles a tap on one palette cell and passes it to the adapter's listener, either as an add
 * request or as a color choice; taps are ignored while no listener is set.
 */
package com.syrovio.pixel.ui.gallery;

import android.view.View;

class ColorClickListener implements View.OnClickListener {
    final ColorPaletteAdapter adapter;
    final int position;

    ColorClickListener(ColorPaletteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            // The add cell is the extra last position. For example, with three colors and the add
            // button shown, position 3 calls onAddClicked.
            if (adapter.showAddButton && position == adapter.getItemCount() - 1) {
                adapter.listener.onAddClicked();
            } else {
                adapter.listener.onColorSelected(position, adapter.colors.get(position));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
