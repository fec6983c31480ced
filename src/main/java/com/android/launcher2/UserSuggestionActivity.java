package com.android.launcher2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

/**
 * The feedback screen: the user writes a suggestion.
 */
public class UserSuggestionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.miui.mihome2.R.string.faq_feedback);
        EditText suggestion = new EditText(this);
        suggestion.setGravity(Gravity.TOP);
        suggestion.setHint(com.miui.mihome2.R.string.faq_feedback_hint);
        setContentView(suggestion);
    }
}
