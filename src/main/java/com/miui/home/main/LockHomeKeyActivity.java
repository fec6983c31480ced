/*
 * Turns on the launcher component through the package manager; the activity itself carries nothing
 * beyond this static helper.
 */
package com.miui.home.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.android.launcher2.Launcher;

public class LockHomeKeyActivity extends Activity {

    /**
     * Binds the home key to this app: the launcher's home filter is off in the manifest until the
     * start-up has run, and this turns it on.
     */
    public static void lockHomeKey(Activity activity) {
        // The setting persists across restarts; DONT_KILL_APP keeps the app's process running
        // through the change.
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, Launcher.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
