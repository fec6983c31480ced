/*
 * Compares the running API level with 17 (JELLY_BEAN_MR1) and answers true from there on.
 */
package com.miui.home.util;

import android.os.Build;

public class PlatformUtils {
    /** From Android 4.2 on, only the system may switch airplane mode: its settings screen is opened. */
    public static boolean shouldOpenAirplaneSettings() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
