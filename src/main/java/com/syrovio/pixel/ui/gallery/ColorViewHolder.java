/*
 * Caches the swatch, check mark and add label views of one palette cell so binding does not look
 * them up again, and keeps the adapter that created the holder.
 */
package com.syrovio.pixel.ui.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fdhs.bcxn.R;

class ColorViewHolder extends RecyclerView.ViewHolder {
    final ColorPaletteAdapter owner;
    View colorView;
    View checkedView;
    TextView addText;

    public ColorViewHolder(ColorPaletteAdapter adapter, View view) {
        super(view);
        owner = adapter;
        colorView = view.findViewById(R.id.v_color);
        checkedView = view.findViewById(R.id.v_checked);
        addText = (TextView) view.findViewById(R.id.tv_add);
    }
}
