/*
 * Lets the keyboard's Next action on LoginFlowBase's email field run the same step as the submit
 * button.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeNextListener implements TextView.OnEditorActionListener {
    final LoginFlowBase host;

    ImeNextListener(LoginFlowBase loginFlowBase) {
        this.host = loginFlowBase;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false for other actions leaves them to the field's default handling; true
        // consumes Next.
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        this.host.handleNextAction();
        return true;
    }
}
