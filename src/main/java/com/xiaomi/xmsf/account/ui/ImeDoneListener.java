package com.xiaomi.xmsf.account.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class ImeDoneListener implements TextView.OnEditorActionListener {
    final LoginFlowBase host;

    ImeDoneListener(LoginFlowBase loginFlowBase) {
        this.host = loginFlowBase;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 5) {
            return false;
        }
        this.host.handleNextAction();
        return true;
    }
}
