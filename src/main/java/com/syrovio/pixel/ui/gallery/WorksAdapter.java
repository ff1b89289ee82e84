/*
 * Supplies a list adapter of downloadable templates. Each row loads its thumbnail through Glide
 * from a URL built from the item's title, shows a size text built from the item's id, and shows a
 * download label. A tap on that label, not on the row, goes through WorksItemClickListener to the
 * listener set here, with the row view and its position. Rows are reused through a WorksViewHolder
 * kept in each view's tag.
 */
package com.syrovio.pixel.ui.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.syrovio.pixel.network.PixelApi;
import com.syrovio.pixel.model.TemplateItem;
import com.syrovio.pixel.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.fdhs.bcxn.R;

import java.util.ArrayList;
import java.util.List;

public final class WorksAdapter extends BaseAdapter {

    private List<TemplateItem> items = new ArrayList<>();

    /**
     * Read directly by WorksItemClickListener. Download taps do nothing while it is null.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItems(List<TemplateItem> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorksViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_works_view, parent, false);
            holder = new WorksViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its WorksViewHolder as its tag, so no view lookups are
            // repeated.
            holder = (WorksViewHolder) convertView.getTag();
        }

        TemplateItem item = (TemplateItem) getItem(position);
        String url = PixelApi.buildResourceUrl(item.title);
        // Glide loads the image off the main thread and sets it on the reused ImageView once it is
        // ready.
        Glide.with(convertView.getContext()).load(url).into(holder.thumbnail);
        holder.sizeText.setText(ColorUtils.formatSize(item.id));
        holder.downloadText.setVisibility(View.VISIBLE);
        // A new listener on every bind ties the label to this row's current position, even when
        // the view was recycled from another row.
        holder.downloadText.setOnClickListener(new WorksItemClickListener(this, convertView, position));
        return convertView;
    }
}
