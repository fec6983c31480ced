/*
 * Click handler that starts the suggestion screen from the FAQ activity it holds, keeping a
 * reference to that activity for the listener's lifetime.
 */
package com.miui.mihome;

import android.content.Intent;
import android.view.View;

import com.android.launcher2.UserSuggestionActivity;

/**
 * Opens the feedback screen from the FAQ.
 */
class FeedbackClickListener implements View.OnClickListener {

    private final MiHomeFAQActivity activity;

    FeedbackClickListener(MiHomeFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, UserSuggestionActivity.class));
    }
}
