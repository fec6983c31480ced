/*
 * Base for lock screen items: a subclass makes the Preference and shows a value, and create wires
 * them in order (id, preference, title, change listener, then setValue), so setValue already sees
 * mPreference.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.preference.Preference;

/** One configurable item of the lock screen, shown as a preference of its own kind. */
abstract class BasePreference {
    protected Preference mPreference;
    protected String mId;

    /**
     * The settings argument is not kept.
     */
    BasePreference(LockscreenConfigSettings settings) {
    }

    protected abstract Preference createPreference(Context context);

    protected abstract void setValue(String value);

    public boolean onValueChanged(Object newValue) {
        // true lets the preference take the new value; a subclass returns false to reject it.
        return true;
    }

    /** Creates the preference for the item id with its title and stored value. */
    Preference create(Context context, String id, CharSequence title, String value) {
        this.mId = id;
        this.mPreference = createPreference(context);
        this.mPreference.setTitle(title);
        this.mPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return onValueChanged(newValue);
            }
        });
        setValue(value);
        return this.mPreference;
    }

    protected void updateSummary(String summary) {
        // create must have run first, or mPreference is still null.
        this.mPreference.setSummary(summary);
    }
}
