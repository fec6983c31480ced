/*
 * Posts the email to the "emailVerify" call on a worker thread and hands the resulting code to
 * EmailTaskCallback on the UI thread.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;

import com.xiaomi.xmsf.account.utils.AccountLoginHelper;

import miui.util.EasyMap;

/** Asks the account server whether a new account can take this email. */
class EmailVerifyTask extends AsyncTask<Void, Void, Integer> {
    private final String email;
    private final EmailTaskCallback callback;

    EmailVerifyTask(ChooseAccountFragment fragment, String email, EmailTaskCallback callback) {
        this.email = email;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // request never throws and gives CODE_NO_ANSWER when no code can be read, so the callback
        // always gets a number.
        return AccountLoginHelper.request("emailVerify",
                new EasyMap<String, String>().easyPut("email", this.email));
    }

    @Override
    protected void onPostExecute(Integer code) {
        // onPostExecute runs on the UI thread, so the callback may touch views.
        this.callback.onResult(code);
    }
}
