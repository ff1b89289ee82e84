/*
 * Holds the thumbnail image and size label of one preview row, found once when the row is
 * inflated, together with the adapter that created it.
 */
package com.syrovio.pixel.ui.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fdhs.bcxn.R;

class PreviewViewHolder {
    final PreviewAdapter adapter;
    ImageView thumbnail;
    TextView sizeText;

    public PreviewViewHolder(PreviewAdapter adapter, View view) {
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
        sizeText = (TextView) view.findViewById(R.id.tv_size);
    }
}
