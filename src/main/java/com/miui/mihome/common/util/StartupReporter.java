/*
 * Writes one debug line naming the package, device model and Android release; at the default error
 * level it is dropped.
 */
package com.miui.mihome.common.util;

import android.content.Context;
import android.os.Build;

import com.miui.log.Logger;

public class StartupReporter {

    /** Records the first start of the app, with the device it runs on, in the app's log. */
    public static void report(Context context) {
        Logger.d("StartupReporter", "first start of " + context.getPackageName() + " on " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE);
    }
}
