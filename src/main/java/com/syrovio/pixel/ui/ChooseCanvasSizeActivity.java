/*
 * Shows the canvas size choices and sends every size button's click to ChooseCanvasSizePresenter,
 * which builds the work and opens the canvas. The custom size option comes back here through
 * `showCustomSizeDialog`, which sets up an input dialog whose confirm button reports to the
 * listener the presenter passed in.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.pixel.analytics.EventNames;
import com.syrovio.pixel.analytics.ReporterRegistry;
import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.fdhs.bcxn.R;

@BindPresenter({ChooseCanvasSizePresenter.class})
public final class ChooseCanvasSizeActivity extends BaseActivity implements ChooseSizeView {
    private ChooseCanvasSizePresenter presenter;

    public static Intent createIntent(Context paramContext) {
        return new Intent(paramContext, ChooseCanvasSizeActivity.class);
    }

    @Override
    public BaseActivity getContextForPresenter() {
        return this;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The cast relies on @BindPresenter naming ChooseCanvasSizePresenter for this activity.
        this.presenter = ((ChooseCanvasSizePresenter) this.basePresenter);
        setContentView(R.layout.activity_choose_canvas_size);
        ((TextView) findViewById(R.id.topBar_title)).setText("选择尺寸");
        findViewById(R.id.topBar_left_btn).setOnClickListener(new BackClickListener(this));
        // The five fixed sizes and the custom option all share the presenter as listener, and it
        // tells them apart by view id.
        findViewById(R.id.a_size).setOnClickListener(this.presenter);
        findViewById(R.id.b_size).setOnClickListener(this.presenter);
        findViewById(R.id.c_size).setOnClickListener(this.presenter);
        findViewById(R.id.d_size).setOnClickListener(this.presenter);
        findViewById(R.id.e_size).setOnClickListener(this.presenter);
        findViewById(R.id.custom_size).setOnClickListener(this.presenter);
        ReporterRegistry.reportEvent(this, EventNames.enterCreation);
    }

    @Override
    public void showCustomSizeDialog(OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_custom_size);
        AlertDialog dialog = builder.create();
        dialog.show();
        EditText editText = (EditText) dialog.findViewById(R.id.et_size);
        TextView previewText = (TextView) dialog.findViewById(R.id.tv_preview_size);
        View okView = dialog.findViewById(R.id.iv_ok);
        // CustomSizeOkListener wraps the listener passed in, together with the dialog.
        // SizeTextWatcher gets the preview label, the ok view and the input field.
        okView.setOnClickListener(new CustomSizeOkListener(this, listener, dialog));
        editText.addTextChangedListener(new SizeTextWatcher(this, previewText, okView, editText));
    }
}
