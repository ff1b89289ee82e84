/*
 * Turns a size choice into a new Artwork. Fixed buttons set `gridSize` directly; the custom option
 * opens a dialog whose confirm comes back here with the size in the view's tag. The artwork is
 * stored in WorkCache under its `toString()` key, the canvas screen opens with that key marked as
 * new, and this screen finishes.
 */
package com.syrovio.pixel.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.syrovio.pixel.model.Artwork;
import com.syrovio.pixel.model.WorkCache;
import com.syrovio.pixel.mvp.IUserInterface;
import com.fdhs.bcxn.R;

public final class ChooseCanvasSizePresenter extends BasePresenter
        implements OnClickListener {
    private ChooseSizeView view;

    public ChooseCanvasSizePresenter(IUserInterface paramIUserInterface) {
        super(paramIUserInterface);
        this.view = ((ChooseSizeView) paramIUserInterface);
    }

    @Override
    public void onClick(View paramView) {
        // A fresh Artwork is made on every tap; the custom_size case returns before using it.
        Artwork artwork = new Artwork();
        switch (paramView.getId()) {
            case R.id.a_size:
                artwork.gridSize = 16;
                break;
            case R.id.b_size:
                artwork.gridSize = 32;
                break;
            case R.id.c_size:
                artwork.gridSize = 48;
                break;
            case R.id.d_size:
                artwork.gridSize = 64;
                break;
            case R.id.e_size:
                artwork.gridSize = 128;
                break;
            case R.id.custom_size:
                // The presenter passes itself as the dialog's listener, so the confirm returns to
                // this method in the iv_ok case.
                this.view.showCustomSizeDialog(this);
                return;
            case R.id.iv_ok:
                // The custom size dialog stores the entered size as the button's tag
                Object tag = paramView.getTag();
                // Example: tag 1 shows the toast and stops; tag 20 gives `gridSize` 20.
                if (tag == null || (Integer) tag < 2) {
                    Toast.makeText(this.activity, "填写的数量不能小于2x2", Toast.LENGTH_SHORT).show();
                    return;
                }
                artwork.gridSize = (Integer) tag;
                break;
        }
        // The same `toString()` key goes to CanvasActivity with `true`, which marks the work as
        // new.
        WorkCache.getInstance().put(artwork.toString(), artwork);
        Intent intent = CanvasActivity.createIntent(activity, artwork.toString(), true);
        activity.startActivity(intent);
        activity.finishActivity(false);
    }
}
