/*
 * Starts the template list's first load by calling the pull-to-refresh layout's autoRefresh. The
 * list then loads through the same refresh handler that a pull by the user would reach.
 */
package com.syrovio.pixel.ui;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Posted by loadData: starts the first refresh.
 */
class InitialLoadRunnable implements Runnable {
    final TemplateMorePresenter presenter;
    final PtrClassicFrameLayout refreshLayout;

    InitialLoadRunnable(TemplateMorePresenter presenter, PtrClassicFrameLayout refreshLayout) {
        this.presenter = presenter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        refreshLayout.autoRefresh();
    }
}
