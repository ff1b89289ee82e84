/*
 * Screen that hosts the canvas editor as a passive view. onCreate inflates the layout, caches the
 * widgets that a CanvasPresenter reaches through the CanvasView getters, and sends every button
 * click and palette event to that presenter. Back presses and activity results are forwarded to
 * the presenter as well. The presenter's work object is returned as the non-configuration
 * instance. The inherited basePresenter must already hold a CanvasPresenter once super.onCreate
 * returns, because onCreate ends by calling init on it.
 */
package com.syrovio.pixel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.syrovio.pixel.mvp.annotation.BindPresenter;
import com.syrovio.pixel.ui.gallery.ColorPaletteAdapter;
import com.syrovio.pixel.ui.widget.CanvasWidget;
import com.fdhs.bcxn.R;

/**
 * Names the presenter class for this screen; onCreate casts basePresenter to this same class, so
 * the two must match.
 */
@BindPresenter(CanvasPresenter.class)
public final class CanvasActivity extends BaseActivity implements CanvasView {

    /**
     * Typed copy of basePresenter set in onCreate; the overrides below call it, so they assume
     * onCreate has run.
     */
    private CanvasPresenter presenter;

    private CanvasWidget canvasWidget;
    private ViewSwitcher viewSwitcher;
    private RecyclerView recyclerView;

    private ImageView rubberImageView;
    /**
     * Three tappable rows whose clicks go to the presenter like the buttons in onCreate.
     */
    private LinearLayout sexiLayout, peiseLayout, customLayout;

    /**
     * Whatever reads this intent must use the same keys: "extra_works" holds the WorkCache key and
     * "extra_new_works" holds the flag.
     */
    public static Intent createIntent(Context context, String works, boolean isNewData) {
        Intent intent = new Intent(context, CanvasActivity.class);
        intent.putExtra("extra_works", works);
        intent.putExtra("extra_new_works", isNewData);
        return intent;
    }

    @Override
    public BaseActivity getContextForPresenter() {
        return this;
    }

    @Override
    public ImageView getRubberImageView() {
        return rubberImageView;
    }

    @Override
    public CanvasWidget getCanvasWidget() {
        return canvasWidget;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public ViewSwitcher getViewSwitcher() {
        return viewSwitcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the presenter receives the same codes and data unchanged.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is entirely up to the presenter.
        presenter.onBack();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Returning the presenter's work lets that object outlive a configuration change such as
        // rotation; getLastCustomNonConfigurationInstance can read it back.
        return presenter.work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the class bound by the annotation differs, this cast throws ClassCastException.
        presenter = (CanvasPresenter) basePresenter;
        setContentView(R.layout.activity_canvas);
        canvasWidget = (CanvasWidget) findViewById(R.id.cw_view);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        rubberImageView = (ImageView) findViewById(R.id.iv_rubber);
        sexiLayout = (LinearLayout) findViewById(R.id.iv_sexi);
        peiseLayout = (LinearLayout) findViewById(R.id.iv_peise);
        customLayout = (LinearLayout) findViewById(R.id.iv_custom);

        // The presenter is the one click listener for every button below, so each click reaches
        // its single onClick with the tapped view.
        findViewById(R.id.iv_home).setOnClickListener(presenter);
        findViewById(R.id.iv_pic).setOnClickListener(presenter);
        findViewById(R.id.iv_grid).setOnClickListener(presenter);
        findViewById(R.id.iv_ok).setOnClickListener(presenter);
        findViewById(R.id.iv_seban).setOnClickListener(presenter);
        rubberImageView.setOnClickListener(presenter);
        sexiLayout.setOnClickListener(presenter);
        peiseLayout.setOnClickListener(presenter);
        customLayout.setOnClickListener(presenter);


        // On this screen the palette hides its add button and sends its events to the presenter.
        ColorPaletteAdapter adapter = new ColorPaletteAdapter();
        adapter.setShowAddButton(false);
        adapter.setListener(presenter);
        recyclerView.setAdapter(adapter);

        // init runs last, once every view and listener is in place, so the getters already return
        // the found views.
        presenter.init();
    }

}
