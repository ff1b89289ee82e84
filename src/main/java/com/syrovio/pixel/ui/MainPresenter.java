/*
 * Maps each home screen entry's view id to the activity it starts. Clicks from any other view do
 * nothing.
 */
package com.syrovio.pixel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.syrovio.pixel.mvp.IUserInterface;
import com.fdhs.bcxn.R;

public final class MainPresenter extends BasePresenter
        implements OnClickListener {
    public MainPresenter(IUserInterface paramIUserInterface) {
        super(paramIUserInterface);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.layout_temp:
                // Each target screen builds its own intent. This activity is not finished, so it
                // stays under the new screen.
                this.activity.startActivity(TemplateActivity.createIntent(this.activity));
                return;
            case R.id.layout_creation:
                this.activity.startActivity(ChooseCanvasSizeActivity.createIntent(this.activity));
                return;
            case R.id.layout_works:
                this.activity.startActivity(MyWorksActivity.createIntent(this.activity));
                return;
            case R.id.layout_setting:
                this.activity.startActivity(SettingsActivity.createIntent(this.activity));
                return;
        }
    }
}
