/*
 * On any dialog button press, runs a SubmitTask with the stored email as its argument. The
 * ServiceUrlRunnable it hands over reads host and email back from this listener.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final String email;
    final LoginFlowBase host;

    ConfirmClickListener(LoginFlowBase loginFlowBase, String email) {
        this.host = loginFlowBase;
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SubmitTask(this.host, new ServiceUrlRunnable(this)).execute(this.email);
    }
}
