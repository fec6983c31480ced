/*
 * Static helpers keyed by toggle id: SETTINGS_ACTIONS maps ids 0 to 10 onto Settings intent
 * actions and getLaunchComponent resolves one to the activity that handles it on this device;
 * toggleSyncSettings flips master sync or shows a dialog whose positive button opens the sync
 * settings.
 */
package com.android.launcher2.gadget;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.miui.mihome2.R;

/**
 * Settings screens of the toggles, and the sync toggle's switch.
 */
public class ToggleUtils {
    /** The settings action of each toggle id; sync and torch have none. */
    private static final String[] SETTINGS_ACTIONS = {
        Settings.ACTION_DATA_ROAMING_SETTINGS, Settings.ACTION_BLUETOOTH_SETTINGS,
        Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_DISPLAY_SETTINGS, Settings.ACTION_SOUND_SETTINGS,
        Settings.ACTION_SOUND_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
        Settings.ACTION_AIRPLANE_MODE_SETTINGS, null, null, Settings.ACTION_WIFI_SETTINGS
    };

    /** The flattened component that shows this toggle's settings here, or null if none does. */
    static String getLaunchComponent(int id, Context context) {
        // An id outside 0 to 10 throws; ids with a null action have no settings screen.
        if (SETTINGS_ACTIONS[id] == null) {
            return null;
        }
        ComponentName component = new Intent(SETTINGS_ACTIONS[id]).resolveActivity(context.getPackageManager());
        // flattenToShortString writes package and class in one string, shortening the class when
        // it lies in the package.
        return component == null ? null : component.flattenToShortString();
    }

    /** Flips the master sync; turning it on with no account asks to open the sync settings instead. */
    static void toggleSyncSettings(Context context) {
        boolean on = ContentResolver.getMasterSyncAutomatically();
        // Only turning sync on is blocked by having no account; turning it off always goes
        // through.
        if (!on && AccountManager.get(context).getAccounts().length == 0) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.sync_no_account)
                    .setPositiveButton(R.string.sync_open_settings, new OpenSettingsClickListener(context))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener())
                    .show();
            return;
        }
        // Writes the inverse of the value read above.
        ContentResolver.setMasterSyncAutomatically(!on);
    }

    static void openSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that isn't an activity.
        context.startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
