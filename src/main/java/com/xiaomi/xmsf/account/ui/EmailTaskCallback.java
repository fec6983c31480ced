/*
 * Takes the result code of EmailVerifyTask on the UI thread. Any non-zero code, including
 * CODE_NO_ANSWER, opens the error dialog; 0 moves on to LoginFlowBase with the email as its
 * argument.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.Bundle;

/** On success the email flow goes on with the email; else the error shows. */
class EmailTaskCallback {
    final ChooseAccountFragment fragment;
    final String email;

    EmailTaskCallback(ChooseAccountFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    void onResult(int code) {
        if (code != 0) {
            this.fragment.showErrorDialog(code);
            return;
        }
        LoginFlowBase next = new LoginFlowBase();
        Bundle bundle = new Bundle();
        // LoginFlowBase reads this key to fill its field.
        bundle.putString("email", this.email);
        next.setArguments(bundle);
        this.fragment.replaceFragment(next, true);
    }
}
