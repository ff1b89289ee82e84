/*
 * Keeps the application object as a static Context, then on startup initialises the feedback
 * library, registers analytics reporters and prepares local template storage. The context is
 * stored first because storage setup reads it through AppPreferences.
 */
package com.syrovio.pixel;

import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.syrovio.pixel.analytics.ReporterRegistry;
import com.syrovio.pixel.storage.WorkStorage;

public final class PixelApplication extends Application {
    private static Context applicationContext;

    public static Context getContext() {
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        FeedbackAPI.initAnnoy(this, "YOUR_FEEDBACK_APP_KEY");
        ReporterRegistry.registerDefaults(this);
        WorkStorage.ensureLocalTemplates(this);
    }
}
