/*
 * Receives single-finger moves past the slop and finger lifts, which drive painting.
 */
package com.syrovio.pixel.ui.widget;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouchUp(MotionEvent event);
    void onTouchMove(MotionEvent event);
}
