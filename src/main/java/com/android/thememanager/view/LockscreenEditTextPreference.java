/*
 * Backs one lockscreen setting with a platform EditTextPreference. setValue shows a value in the
 * text field and the summary. onValueChanged stores the new text in the settings' configEditor
 * under this preference's id, updates the summary and returns true to accept the change.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;

class LockscreenEditTextPreference extends BasePreference {
    final LockscreenConfigSettings settings;

    LockscreenEditTextPreference(LockscreenConfigSettings settings) {
        super(settings);
        this.settings = settings;
    }

    @Override
    protected Preference createPreference(Context context) {
        return new EditTextPreference(context);
    }

    @Override
    protected void setValue(String value) {
        ((EditTextPreference) this.mPreference).setText(value);
        updateSummary(value);
    }

    @Override
    public boolean onValueChanged(Object newValue) {
        // The cast assumes the preference always delivers a String.
        String text = (String) newValue;
        this.settings.configEditor.putString(this.mId, text);
        updateSummary(text);
        return true;
    }
}
