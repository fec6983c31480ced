/*
 * Makes one settings lookup per call, so the result follows changes to the setting.
 */
package miui.mihome.settings;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether a kind of sound (vibrate_ringer, vibrate_notification, vibrate_mms) also vibrates: a
 * System setting, on unless set to 0.
 */
public class VibrateSettings {
    public static boolean isEnabled(Context context, String key) {
        // A missing key gives the default 1, meaning on.
        return Settings.System.getInt(context.getContentResolver(), key, 1) != 0;
    }
}
