/*
 * info goes only to logcat; warn and error both go through Logger.e, so they reach logcat and the
 * writers at error level.
 */
package com.miui.log;

import android.util.Log;

/**
 * Logs through Logger, so that these messages reach its writers too.
 */
public class MiuiLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }
}
