/*
 * Shows the feedback screen opened from the Feedback shortcut.
 */
package com.android.launcher2;

import android.app.Activity;
import android.os.Bundle;

import com.android.launcher2.gadget.UserSuggestionDetail;

/**
 * The feedback screen: its form is a UserSuggestionDetail.
 */
public class UserSuggestionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.miui.mihome2.R.string.shortcut_user_suggestion);
        // The form is built with this activity; setContentView is not called here.
        new UserSuggestionDetail(this);
    }
}
