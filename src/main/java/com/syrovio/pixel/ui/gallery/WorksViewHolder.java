/*
 * Caches one template row's thumbnail, size label and download label, found once when the row is
 * inflated, and keeps the adapter that created the holder.
 */
package com.syrovio.pixel.ui.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fdhs.bcxn.R;

class WorksViewHolder {
    final WorksAdapter adapter;
    ImageView thumbnail;
    TextView sizeText;
    TextView downloadText;

    public WorksViewHolder(WorksAdapter adapter, View view) {
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
        sizeText = (TextView) view.findViewById(R.id.tv_size);
        downloadText = (TextView) view.findViewById(R.id.tv_dl);
    }
}
