/*
 * Runs on its own thread during a first start. It initialises default settings and resources, then
 * reports completion through onTaskFinished.
 */
package com.miui.mihome;

class DefaultsInitTask implements Runnable {

    final MiHomeMainActivity activity;

    DefaultsInitTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StartupUtils.initDefaultSettings(activity.mContext);
        StartupUtils.initDefaultResources(activity.mContext);
        activity.onTaskFinished();
    }
}
