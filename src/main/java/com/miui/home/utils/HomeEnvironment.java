/*
 * Keeps a process-wide application context and can lower the log level; getContext returns null
 * until init runs.
 */
package com.miui.home.utils;

import android.content.Context;

import com.miui.log.Logger;

/**
 * The app's environment: its context for the helpers that are not handed one.
 */
public class HomeEnvironment {

    private static Context sContext;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
        // False leaves the log level as it was.
        if (debug) {
            Logger.setLevel(Logger.LEVEL_DEBUG);
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
