package com.syrovio.pixel.ui;

/**
 * The works screen's back button, finishing MyWorksActivity through BackClickListener.
 */
final class MyWorksBackListener extends BackClickListener {
    MyWorksBackListener(MyWorksActivity activity) {
        super(activity);
    }
}
