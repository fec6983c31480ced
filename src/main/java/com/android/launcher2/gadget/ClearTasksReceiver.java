/*
 * Handles the memory gadget's clear broadcast by asking the system to end background processes of
 * other apps.
 */
package com.android.launcher2.gadget;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Receives the memory gadget's task-clear broadcast and ends the background processes of the
 * other apps, freeing their memory.
 */
public class ClearTasksReceiver extends BroadcastReceiver {
    public static final String ACTION_CLEAR = "com.android.mihome.taskmanager.Clear";

    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Lower importance values are more important, so foreground and visible processes are
            // kept and only those behind them are ended.
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                // A process's packages are each ended in turn, but this app's own package is
                // skipped so the launcher itself survives.
                if (!pkg.equals(context.getPackageName())) {
                    am.killBackgroundProcesses(pkg);
                }
            }
        }
    }
}
