/*
 * Contract for a backend that records a named analytics event under a Context.
 */
package com.syrovio.pixel.analytics;

import android.content.Context;

public interface EventReporter {
    void report(Context context, String eventName);
}
