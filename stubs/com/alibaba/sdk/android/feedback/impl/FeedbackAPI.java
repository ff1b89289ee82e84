/*
 * Stand-in for the feedback service's SDK (FeedbackAPI), which no registry serves. The service
 * itself is not rebuilt: initialising does nothing, and opening the feedback screen says that
 * feedback is not available in this build.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public final class FeedbackAPI {
    public static void initAnnoy(Application application, String appKey) {
    }

    public static void openFeedbackActivity(Context context) {
        Toast.makeText(context, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
    }
}
