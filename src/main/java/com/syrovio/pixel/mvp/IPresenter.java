/*
 * Empty marker interface for presenters; it declares no methods.
 */
package com.syrovio.pixel.mvp;

public interface IPresenter {

}
