/*
 * Posted to the main handler 4000 ms after a first start begins. It swaps the splash screen for
 * the guide pages.
 */
package com.miui.mihome;

class GuideSetupTask implements Runnable {

    final MiHomeMainActivity activity;

    GuideSetupTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupGuideViews();
    }
}
