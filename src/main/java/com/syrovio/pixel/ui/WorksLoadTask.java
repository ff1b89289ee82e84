/*
 * A loader step for MyWorksPresenter that reads every stored work from WorkStorage.
 */
package com.syrovio.pixel.ui;

import com.syrovio.pixel.storage.WorkStorage;
import com.syrovio.pixel.ui.loading.DataSupplier;

class WorksLoadTask implements DataSupplier {
    final MyWorksPresenter presenter;

    WorksLoadTask(MyWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object supply() {
        // MyWorksPresenter receives this result as Artwork[].
        return WorkStorage.loadMyWorks(presenter.activity);
    }
}
