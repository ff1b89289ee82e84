/*
 * Pairs each screen with its presenter, built by reflection right after the platform's onCreate,
 * and offers a way to close the screen with or without its exit animation.
 */
package com.syrovio.pixel.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrovio.pixel.mvp.IUserInterface;
import com.syrovio.pixel.mvp.annotation.BindPresenter;

/**
 * Builds the presenter named by the subclass's @BindPresenter, with the activity itself as the
 * presenter's IUserInterface, so basePresenter is set once super.onCreate returns.
 */
public class BaseActivity extends AppCompatActivity {
    protected BasePresenter basePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass must carry @BindPresenter; without it getAnnotation returns null. Only
        // the first class in the annotation's value is used.
        Class<? extends BasePresenter> presenterClass = getClass().getAnnotation(BindPresenter.class).value()[0];
        try {
            // The presenter class needs a public constructor taking one IUserInterface, and the
            // activity must implement that interface or the cast fails.
            basePresenter = presenterClass.getConstructor(IUserInterface.class).newInstance((IUserInterface) this);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure is rethrown, so a screen with a bad presenter binding stops
            // in onCreate.
            throw new IllegalStateException("cannot create " + presenterClass.getName(), e);
        }
    }

    /**
     * Closes the screen; false closes it without a transition.
     */
    public void finishActivity(boolean animated) {
        finish();
        if (!animated) {
            // Passing 0 for both animations after finish suppresses the closing transition.
            overridePendingTransition(0, 0);
        }
    }
}
