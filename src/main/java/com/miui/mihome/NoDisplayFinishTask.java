/*
 * Background task for ordinary starts. It applies any pending version upgrade steps, then calls
 * finishStartup to open the launcher.
 */
package com.miui.mihome;

class NoDisplayFinishTask implements Runnable {

    final MiHomeMainActivity activity;

    NoDisplayFinishTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runUpgradeSteps();
        activity.finishStartup();
    }
}
