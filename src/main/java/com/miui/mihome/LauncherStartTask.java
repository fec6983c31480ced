/*
 * Posted to the main handler 500 ms after the background tasks are started. It preloads the
 * launcher with the application context.
 */
package com.miui.mihome;

import com.android.launcher2.Launcher;

class LauncherStartTask implements Runnable {

    final MiHomeMainActivity activity;

    LauncherStartTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Launcher.preload(activity.mContext);
    }
}
