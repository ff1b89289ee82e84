/*
 * Produces one untyped result, which AsyncDataLoader requests off the main thread.
 */
package com.syrovio.pixel.ui.loading;

public interface DataSupplier {
    Object supply();
}
