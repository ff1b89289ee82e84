/*
 * Runtime-retained annotation for a type that lists the presenter classes bound to it, so
 * reflection can read them while the app runs.
 */
package com.syrovio.pixel.mvp.annotation;

import com.syrovio.pixel.ui.BasePresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindPresenter {

    Class<? extends BasePresenter>[] value();
}
