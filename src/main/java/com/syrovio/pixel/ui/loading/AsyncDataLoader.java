/*
 * Loads data on the loader's background thread by calling a DataSupplier and returns its untyped
 * result, cast unchecked to T.
 */
package com.syrovio.pixel.ui.loading;

import android.content.Context;

public class AsyncDataLoader<T> extends android.support.v4.content.AsyncTaskLoader<T> {
    private final DataSupplier supplier;

    public AsyncDataLoader(Context context, DataSupplier supplier) {
        super(context);
        this.supplier = supplier;
    }

    @Override
    public T loadInBackground() {
        return (T) supplier.supply();
    }
}
