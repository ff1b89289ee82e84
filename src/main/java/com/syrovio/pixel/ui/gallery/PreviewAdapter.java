/*
 * Supplies a list adapter of saved artworks, showing each one's bitmap and its grid size as text.
 * setItems replaces the contents and notifies the list. getView reuses recycled rows by keeping a
 * PreviewViewHolder in each row's tag.
 */
package com.syrovio.pixel.ui.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.util.ColorUtils;
import com.fdhs.bcxn.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends BaseAdapter {

    private List<Artwork> items = new ArrayList<>();

    public void setItems(List<Artwork> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items, so after setItems an id may refer to a different
        // artwork.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreviewViewHolder holder;
        // A new row is inflated and its holder stored as the tag. A recycled row already carries a
        // holder, which the else branch reads back.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_works_view, parent, false);
            holder = new PreviewViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PreviewViewHolder) convertView.getTag();
        }

        Artwork artwork = (Artwork) getItem(position);
        holder.thumbnail.setImageBitmap(artwork.bitmap);
        holder.sizeText.setText(ColorUtils.formatSize(artwork.gridSize));

        return convertView;
    }
}
