/*
 * Holds the launcher's settings screen and the step that resets its stored settings on upgrade.
 */
package com.android.launcher2;

import android.content.Context;
import android.preference.PreferenceActivity;

import com.miui.log.Logger;

/**
 * The launcher's settings screen; its settings are kept in "launcher_settings".
 */
public class LauncherSettingPreferenceActivity extends PreferenceActivity {

    /** Settings that older versions wrote don't fit this one: the defaults apply again. */
    public static void upgrade(Context context, int fromVersion) {
        Logger.d("LauncherSettingPreferenceActivity", "upgrade settings of version " + fromVersion);
        // Every key is dropped whatever fromVersion is, and commit writes the change before
        // returning.
        context.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
