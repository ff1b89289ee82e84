/*
 * Separates single-finger painting from multi-touch gestures. It remembers where a touch went down
 * and reports moves past a fixed slop, and the final lift, to its listener, returning true so the
 * caller stops there. Once a second finger lands it stops reporting and returns false until the
 * next ACTION_UP, which leaves the rest of the gesture to the caller's pan and zoom handling.
 */
package com.syrovio.pixel.ui.widget;

import android.content.Context;
import android.view.MotionEvent;

public class TouchGestureDetector {

    private boolean ready = true;
    private float downX;
    private float downY;

    private TouchListener listener;

    /**
     * Raw pixels, not scaled by density, and checked on each axis separately. A move of 7 px on
     * either axis counts.
     */
    private int touchSlop = 6;

    public TouchGestureDetector(Context context, TouchListener listener) {
        if (listener == null) {
            throw new NullPointerException("simple gesture listener can't be null!");
        }
        this.listener = listener;
    }

    public boolean handleEvent(MotionEvent event) {
        boolean result = false;
        int action = event.getActionMasked();
        // The ACTION_UP that ends a multi-touch gesture re-arms the detector but is not reported,
        // so no cell is painted on that release.
        if (!ready) {
            if (action == MotionEvent.ACTION_UP) {
                ready = true;
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float deltaX = event.getX() - downX;
                    float deltaY = event.getY() - downY;
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        listener.onTouchMove(event);
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    ready = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    listener.onTouchUp(event);
                    break;
                }
                default: {
                    break;
                }
            }
            // False right after ACTION_POINTER_DOWN, which passes that event on to the caller.
            result = ready;
        }
        return result;
    }
}
