/*
 * A progress dialog fragment that LoginActivity configures before showing it. Cancelability comes
 * from setCancelable, and the indeterminate flag is copied into the ProgressDialog when it is
 * built.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.xiaomi.xmsf.R;

/** Shown by LoginActivity while LoginTask signs in. */
public class LoginProgressDialog extends DialogFragment {
    private LoginActivity host;
    boolean indeterminate;

    /**
     * setHost must run before the dialog is shown, because onCreateDialog reads host for the
     * context and the message.
     */
    void setHost(LoginActivity host) {
        this.host = host;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(this.host);
        dialog.setMessage(this.host.getString(R.string.login_progress));
        dialog.setIndeterminate(this.indeterminate);
        return dialog;
    }
}
