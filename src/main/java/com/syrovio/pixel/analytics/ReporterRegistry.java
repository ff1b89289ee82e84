/*
 * Sends each reported event to every registered EventReporter, in the order they were registered.
 * The list starts empty, so events reported before registerDefaults runs reach no reporter.
 */
package com.syrovio.pixel.analytics;

import android.content.Context;

import com.syrovio.pixel.analytics.umeng.UmengEventReporter;

import java.util.ArrayList;
import java.util.List;

public final class ReporterRegistry {
    private static List<EventReporter> reporters = new ArrayList<>();

    public static void registerDefaults(Context context) {
        reporters.add(new UmengEventReporter(context));
    }

    public static void reportEvent(Context context, String event) {
        for (EventReporter reporter : reporters) {
            reporter.report(context, event);
        }
    }
}
