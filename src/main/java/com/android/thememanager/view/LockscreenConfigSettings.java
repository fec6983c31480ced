/*
 * Lists each config id as a LockscreenEditTextPreference showing its stored string from the
 * lockscreen_config preferences. One editor opened in onCreate is shared through configEditor, and
 * onPause applies whatever was put into it.
 */
package com.android.thememanager.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.miui.mihome2.R;

/**
 * The lock screen's settings: one text item per entry of the lockscreen_config arrays. Edits go to
 * configEditor and are saved when the screen pauses.
 */
public class LockscreenConfigSettings extends PreferenceActivity {
    public static final String PREFS_NAME = "lockscreen_config";
    SharedPreferences.Editor configEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences config = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        this.configEditor = config.edit();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        // titles is read with the same index as ids, so it needs at least as many entries.
        String[] ids = getResources().getStringArray(R.array.lockscreen_config_ids);
        String[] titles = getResources().getStringArray(R.array.lockscreen_config_titles);
        for (int i = 0; i < ids.length; i++) {
            screen.addPreference(new LockscreenEditTextPreference(this)
                    .create(this, ids[i], titles[i], config.getString(ids[i], "")));
        }
        setPreferenceScreen(screen);
    }

    @Override
    protected void onPause() {
        // apply writes in the background, so onPause does not wait on disk.
        this.configEditor.apply();
        super.onPause();
    }
}
