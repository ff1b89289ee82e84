/*
 * An options dialog for one work. It takes the work from WorkCache using the key in its
 * extra_works argument, shows its bitmap, and turns each button tap into an action number for
 * WorkItemListener before dismissing. The listener must be set before any button is tapped.
 */
package com.syrovio.pixel.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrovio.pixel.model.WorkCache;
import com.fdhs.bcxn.R;

/**
 * Shows the picture of the work cached under extra_works with share, edit and delete buttons;
 * extra_share_button_hidden hides share.
 */
public final class WorkOptionsDialog extends DialogFragment implements View.OnClickListener {
    private WorkItemListener listener;

    public void setWorkItemListener(WorkItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_work_options, container, false);
        Bundle args = getArguments();
        ImageView preview = (ImageView) view.findViewById(R.id.iv_preview);
        // WorkCache must hold a work under this key when the view is built; otherwise there is no
        // bitmap to read.
        preview.setImageBitmap(WorkCache.getInstance().take(args.getString("extra_works")).bitmap);
        View shareButton = view.findViewById(R.id.tv_share);
        // The share button is still wired when hidden, but a hidden view receives no taps.
        shareButton.setVisibility(args.getBoolean("extra_share_button_hidden") ? View.GONE : View.VISIBLE);
        shareButton.setOnClickListener(this);
        view.findViewById(R.id.tv_edit).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The edit button gives 2; the delete button, and any id other than share and edit, gives
        // 3.
        listener.onMenuAction(id == R.id.tv_share ? 1 : id == R.id.tv_edit ? 2 : 3);
        dismiss();
    }
}
