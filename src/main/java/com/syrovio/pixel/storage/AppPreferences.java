/*
 * Caches one wrapper per SharedPreferences file name, created lazily under a lock from the
 * application-wide context, with 'configs' as the default file. Because it reads
 * PixelApplication's static context, it works only after the application's onCreate has stored
 * that context.
 */
package com.syrovio.pixel.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovio.pixel.PixelApplication;

import java.util.HashMap;

public final class AppPreferences {
    private static final HashMap<String, AppPreferences> instances = new HashMap<>();

    private final SharedPreferences prefs;

    private AppPreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPreferences getDefault() {
        return forName("configs");
    }

    public static synchronized AppPreferences forName(String name) {
        AppPreferences preferences = instances.get(name);
        if (preferences == null) {
            Context context = PixelApplication.getContext();
            preferences = new AppPreferences(context, name);
            instances.put(name, preferences);
        }
        return preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean putBoolean(String key, boolean value) {
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // passed back to the caller.
        return prefs.edit().putBoolean(key, value).commit();
    }
}
