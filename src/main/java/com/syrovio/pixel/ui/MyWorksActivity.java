/*
 * Hosts the list of saved works: a grid backed by PreviewAdapter, and a ViewSwitcher that
 * MyWorksPresenter flips to its empty state when there are no works. The presenter handles item
 * taps and the loading.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.syrovio.pixel.analytics.EventNames;
import com.syrovio.pixel.analytics.ReporterRegistry;
import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.syrovio.pixel.ui.gallery.PreviewAdapter;
import com.fdhs.bcxn.R;

@BindPresenter({MyWorksPresenter.class})
public final class MyWorksActivity extends BaseActivity
        implements MyWorksView {
    private GridView gridView;
    private MyWorksPresenter presenter;
    private ViewSwitcher viewSwitcher;

    public static Intent createIntent(Context paramContext) {
        return new Intent(paramContext, MyWorksActivity.class);
    }

    @Override
    public GridView getGridView() {
        return this.gridView;
    }

    @Override
    public BaseActivity getContextForPresenter() {
        return this;
    }

    @Override
    public ViewSwitcher getViewSwitcher() {
        return this.viewSwitcher;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.presenter = ((MyWorksPresenter) this.basePresenter);
        setContentView(R.layout.activity_my_works);
        ((TextView) findViewById(R.id.topBar_title)).setText("我的作品");
        // The back button gets its own listener, built with this activity.
        findViewById(R.id.topBar_left_btn).setOnClickListener(new MyWorksBackListener(this));
        this.viewSwitcher = ((ViewSwitcher) findViewById(R.id.view_switcher));
        this.gridView = ((GridView) findViewById(R.id.rv_list));
        this.gridView.setAdapter(new PreviewAdapter());
        this.gridView.setOnItemClickListener(this.presenter);
        // The adapter must be set before `init` starts loading, because `onLoadFinished` casts the
        // grid's adapter to PreviewAdapter.
        this.presenter.init(paramBundle);
        ReporterRegistry.reportEvent(this, EventNames.enterMyWorks);
    }
}
