/*
 * Swaps the host's current fragment for an EmailVerifyFragment whose arguments carry the address
 * under the key "email", then sets the host activity's result to RESULT_OK. Arguments are set
 * before replaceFragment attaches the fragment.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.os.Bundle;

class EmailFragmentRunnable implements Runnable {
    final String email;
    final LoginFlowBase host;

    EmailFragmentRunnable(LoginFlowBase loginFlowBase, String email) {
        this.host = loginFlowBase;
        this.email = email;
    }

    @Override
    public void run() {
        EmailVerifyFragment fragment = new EmailVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", this.email);
        fragment.setArguments(bundle);
        this.host.replaceFragment(fragment, true);
        this.host.getHostActivity().setResult(Activity.RESULT_OK);
    }
}
