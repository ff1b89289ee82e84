/*
 * Backs a RecyclerView of color swatches, optionally followed by an add cell, and marks one swatch
 * as selected. Each setter replaces the colors or flags and calls notifyDataSetChanged, so every
 * visible cell is bound again. Binding resets a reused view, paints it, and attaches new click and
 * long-click listeners that carry the bound position. Those listeners read the package-private
 * listener, colors, showAddButton and editMode fields directly, so these fields are state shared
 * with them.
 */
package com.syrovio.pixel.ui.gallery;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fdhs.bcxn.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPaletteAdapter extends RecyclerView.Adapter {

    /**
     * Receives add, select and long-press events. Taps do nothing while it is null.
     */
    ColorActionListener listener;
    boolean showAddButton;
    boolean editMode;
    /**
     * The position drawn with the check mark. It starts at 0, so the first swatch shows as
     * selected until another index is set.
     */
    private int selectedIndex;
    /**
     * The adapter's own list, filled by setColors. Index i holds the color shown at position i.
     */
    List<Integer> colors = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Adds one position for the add cell. For example, 4 colors give 5 items, with the add
        // cell at index 4.
        return showAddButton ? (colors.size() + 1) : colors.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColorHolder((ColorViewHolder) holder, position);
    }

    public void bindColorHolder(ColorViewHolder holder, int position) {
        // Views are reused, so every piece of state is reset here before this position's state is
        // applied. Drawables from one resource share their color until mutate() gives each its own.
        holder.colorView.setBackgroundResource(R.drawable.color_rect_drawable);
        holder.checkedView.setVisibility(View.GONE);
        holder.addText.setVisibility(View.GONE);

        // The last position is the add cell only when showAddButton is set. It gets a white
        // bordered swatch and the add label.
        if (showAddButton && position == getItemCount() - 1) {
            // Add button
            holder.colorView.setBackgroundResource(R.drawable.color_rect_border_drawable);
            ((GradientDrawable) holder.colorView.getBackground().mutate()).setColor(Color.WHITE);
            holder.addText.setVisibility(View.VISIBLE);
        } else {
            // Color item
            int color = colors.get(position);
            if (color == Color.WHITE) {
                // White items get a border
                holder.colorView.setBackgroundResource(R.drawable.color_rect_border_drawable);
            }
            ((GradientDrawable) holder.colorView.getBackground().mutate()).setColor(color);

            ((GradientDrawable) holder.checkedView.getBackground().mutate()).setColor(color == Color.WHITE ? Color.BLACK : Color.WHITE);

            // Only the swatch at selectedIndex shows its check mark. The mark was hidden above, so
            // a reused view never keeps an old one.
            boolean checked = position == selectedIndex;
            holder.checkedView.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        // New listeners are made on every bind, so each one holds the position the view is bound
        // to now rather than a position from an earlier use.
        holder.itemView.setOnClickListener(new ColorClickListener(this, position));
        holder.itemView.setOnLongClickListener(new ColorLongClickListener(this, position));
    }

    public void setListener(ColorActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until setColors is called again.
     */
    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
        notifyDataSetChanged();
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Inflates without attaching, because RecyclerView adds the view itself. viewType is ignored,
     * since every cell uses the same layout.
     */
    public ColorViewHolder createColorHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_color_view, parent, false);
        return new ColorViewHolder(this, v);
    }

    /**
     * No range check is made. A value that matches no position leaves every swatch unchecked.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }
}
