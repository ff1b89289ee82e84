/*
 * Home screen: four entry layouts forward their clicks to MainPresenter, which opens the matching
 * screen.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.fdhs.bcxn.R;

@BindPresenter({MainPresenter.class})
public final class MainActivity extends BaseActivity
        implements IUserInterface {
    private MainPresenter presenter;

    // Activities above the main screen are cleared when it opens.
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public BaseActivity getContextForPresenter() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on @BindPresenter naming MainPresenter for this activity.
        this.presenter = ((MainPresenter) this.basePresenter);
        setContentView(R.layout.activity_main);
        // All four entries share the presenter as listener, and it switches on the view id.
        findViewById(R.id.layout_temp).setOnClickListener(this.presenter);
        findViewById(R.id.layout_creation).setOnClickListener(this.presenter);
        findViewById(R.id.layout_works).setOnClickListener(this.presenter);
        findViewById(R.id.layout_setting).setOnClickListener(this.presenter);
    }
}
