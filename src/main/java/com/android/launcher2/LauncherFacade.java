/*
 * Starts the home screen from anywhere, carrying over the given intent's contents.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;

public class LauncherFacade {

    /** Starts the home screen with the extras of the given intent, if any. */
    public static void startLauncher(Context context, Intent intent) {
        // The caller's intent is copied, so setting the class and flag here leaves it unchanged.
        Intent launcher = intent == null ? new Intent() : new Intent(intent);
        launcher.setClass(context, Launcher.class);
        // NEW_TASK lets a context that is not an activity start this one.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcher);
    }
}
