/*
 * Offers silent and vibrate toggles built from two pieces of state: the ringer mode kept by
 * AudioManager, and the "vibrate_in_silent" System setting. Silent means any ringer mode other
 * than normal. The vibrate setting chooses which of the two non-normal modes silent uses.
 */
package miui.mihome.audio;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

/**
 * Silent and vibrate modes on the ringer. Vibrate is the System setting "vibrate_in_silent"
 * (1 = on, the default); silent mode is a ringer mode other than normal, vibrating when vibrate is
 * on.
 */
public class AudioModeHelper {
    private static final String VIBRATE_IN_SILENT = "vibrate_in_silent";

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static boolean isSilentOn(Context context) {
        // Vibrate and silent ringer modes both count as silent here.
        return getAudioManager(context).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    public static boolean isVibrateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), VIBRATE_IN_SILENT, 1) == 1;
    }

    public static void toggleSilent(Context context) {
        // From normal, this goes to vibrate when vibrate is on (the default), otherwise to silent.
        // From either non-normal mode it goes back to normal.
        getAudioManager(context).setRingerMode(isSilentOn(context) ? AudioManager.RINGER_MODE_NORMAL
                : (isVibrateOn(context) ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_SILENT));
    }

    public static void toggleVibrate(Context context) {
        // The setting flips first, and the ringer then follows it in the step below.
        boolean vibrate = !isVibrateOn(context);
        Settings.System.putInt(context.getContentResolver(), VIBRATE_IN_SILENT, vibrate ? 1 : 0);
        // While silent, the ringer switches between vibrate and silent at once, to match the new
        // setting. While normal, only the setting changes, and it takes effect at the next
        // toggleSilent.
        if (isSilentOn(context)) {
            getAudioManager(context).setRingerMode(vibrate ? AudioManager.RINGER_MODE_VIBRATE
                    : AudioManager.RINGER_MODE_SILENT);
        }
    }
}
