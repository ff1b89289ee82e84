/*
 * Lets the user pick a color and returns it to the caller as the "color" int extra. The result is
 * set to cancelled in `onCreate` and becomes `RESULT_OK` only when the save text is tapped.
 * CanvasPresenter handles this result under request code 2.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.fdhs.bcxn.R;
import com.flask.colorpicker.ColorPickerView;

@BindPresenter({BasePresenter.class})
public final class ColorPickActivity extends BaseActivity
        implements OnClickListener, IUserInterface
{
    private ColorPickerView colorPicker;

    public static Intent createIntent(Context context)
    {
        return new Intent(context, ColorPickActivity.class);
    }

    @Override
    public BaseActivity getContextForPresenter()
    {
        return this;
    }

    @Override
    public void onClick(View paramView)
    {
        Intent intent = new Intent();
        // The color is read from the picker found in `onCreate` at the moment save is tapped.
        intent.putExtra("color", colorPicker.getSelectedColor());
        // `RESULT_OK` is the only result `CanvasPresenter` acts on.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Defaults to `RESULT_CANCELED`, so leaving by back returns no color.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_color_pick);
        ((TextView)findViewById(R.id.topBar_title)).setText("格子颜色");
        TextView saveText = (TextView)findViewById(R.id.topBar_right_text);
        saveText.setVisibility(View.VISIBLE);
        saveText.setText("保存");
        saveText.setOnClickListener(this);
        // The top bar's back button has its own listener, which leaves the cancelled result in
        // place unless it sets another.
        findViewById(R.id.topBar_left_btn).setOnClickListener(new ColorPickBackListener(this));
        colorPicker = ((ColorPickerView)findViewById(R.id.color_picker_view));
    }
}
