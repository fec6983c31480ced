/*
 * Upgrade-path task that reloads resources and clears the upgrading flag so the next start takes
 * the ordinary path. It then calls finishStartup.
 */
package com.miui.mihome;

import com.miui.home.utils.HomePreferences;

class ThemeImportTask implements Runnable {

    final MiHomeMainActivity activity;

    ThemeImportTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resourceLoader.load(
                activity.getApplicationContext(), false, true);
        HomePreferences.setUpgrading(activity.mContext,
                false);
        activity.finishStartup();
    }
}
