package com.syrovio.pixel.analytics.umeng;

import android.content.Context;

import com.syrovio.pixel.analytics.EventReporter;
import com.e.a.b_2;
import com.e.a.c;

public class UmengEventReporter implements EventReporter {
    /**
     * Built once by ReporterRegistry.registerDefaults during Application.onCreate.
     */
    public UmengEventReporter(Context context) {
        b_2.a(context, c.E_UM_NORMAL);
        b_2.a(true);
    }

    @Override
    public void report(Context context, String event) {
        b_2.a(context, event);
    }
}
