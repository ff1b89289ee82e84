/*
 * Gives each presenter the activity it works through. That activity comes from the IUserInterface
 * that BaseActivity passes in, and it must be a BaseActivity.
 */
package com.syrovio.pixel.ui;

import com.syrovio.pixel.mvp.IPresenter;
import com.syrovio.pixel.mvp.IUserInterface;

/**
 * Holds the activity that hosts the presenter's screen.
 */
public class BasePresenter implements IPresenter {
    protected final BaseActivity activity;

    public BasePresenter(IUserInterface userInterface) {
        this.activity = userInterface.getContextForPresenter();
    }
}
