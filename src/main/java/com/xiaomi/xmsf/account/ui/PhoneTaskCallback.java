/*
 * Takes PhoneVerifyTask's code on the UI thread. A non-zero code opens the error dialog; 0
 * finishes the host activity with RESULT_OK and no result data.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;

/** On success the phone's account is made and the flow ends with RESULT_OK; else the error shows. */
class PhoneTaskCallback {
    final ChooseAccountFragment fragment;

    PhoneTaskCallback(ChooseAccountFragment fragment) {
        this.fragment = fragment;
    }

    void onResult(int code) {
        if (code != 0) {
            this.fragment.showErrorDialog(code);
            return;
        }
        Activity activity = this.fragment.getHostActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
