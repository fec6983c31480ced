/*
 * Makes any editor action on the email field submit the chosen account type through the fragment's
 * onSubmit.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action on the email field submits, as the submit button does. */
class EmailEditorActionListener implements TextView.OnEditorActionListener {
    final ChooseAccountFragment fragment;

    EmailEditorActionListener(ChooseAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        this.fragment.onSubmit();
        // Unlike ImeNextListener, the action id is never checked and the event is always consumed.
        return true;
    }
}
