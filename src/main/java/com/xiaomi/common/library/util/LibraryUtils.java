/*
 * Stores the application context, not the given one, so this field keeps no activity alive.
 */
package com.xiaomi.common.library.util;

import android.content.Context;

/**
 * Keeps the application context for the library's helpers.
 */
public class LibraryUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
