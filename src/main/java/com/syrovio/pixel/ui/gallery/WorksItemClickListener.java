/*
 * Forwards a tap on a row's download label to the adapter's item click listener, passing the row
 * view, its position and its id.
 */
package com.syrovio.pixel.ui.gallery;

import android.view.View;

class WorksItemClickListener implements View.OnClickListener {
    final WorksAdapter adapter;
    final View itemView;
    final int position;

    WorksItemClickListener(WorksAdapter adapter, View itemView, int position) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
    }

    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // The parent argument is always null here, so listeners must not depend on it.
            adapter.itemClickListener.onItemClick(null, itemView, position, adapter.getItemId(position));
        }
    }
}
