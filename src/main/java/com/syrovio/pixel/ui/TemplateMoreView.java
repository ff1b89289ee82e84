package com.syrovio.pixel.ui;

import android.app.ProgressDialog;
import android.widget.GridView;

import com.syrovio.pixel.mvp.IUserInterface;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The views TemplateMorePresenter uses: the pull-to-refresh layout, the template grid, and a
 * progress dialog that is shown and returned so the presenter can dismiss it.
 */
interface TemplateMoreView extends IUserInterface {
    PtrClassicFrameLayout getRefreshLayout();

    GridView getGridView();

    ProgressDialog showProgressDialog();
}
