/*
 * Forwards each event to MobclickAgent.onEvent. The constructor sets the agent to the normal
 * scenario type with debug mode on, so this setup runs when the reporter is registered.
 */
package com.syrovio.pixel.analytics.umeng;

import android.content.Context;

import com.syrovio.pixel.analytics.EventReporter;
import com.umeng.analytics.MobclickAgent;

public class UmengEventReporter implements EventReporter {
    public UmengEventReporter(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(true);
    }

    @Override
    public void report(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
