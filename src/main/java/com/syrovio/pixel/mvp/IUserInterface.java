/*
 * View contract through which a presenter reaches its hosting activity.
 */
package com.syrovio.pixel.mvp;

import com.syrovio.pixel.ui.BaseActivity;

public interface IUserInterface {

    BaseActivity getContextForPresenter();
}
