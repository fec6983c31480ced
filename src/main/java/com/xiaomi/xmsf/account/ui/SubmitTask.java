/*
 * Runs the "register" call for LoginFlowBase's email on a worker thread. Back on the UI thread,
 * code 0 runs the given Runnable; any other code becomes an error on the email field.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.utils.AccountLoginHelper;

import miui.util.EasyMap;

/** Registers the email's account; on success runs the next step, else shows the error on the field. */
class SubmitTask extends AsyncTask<String, Void, Integer> {
    private final LoginFlowBase host;
    private final Runnable onSuccess;

    SubmitTask(LoginFlowBase host, Runnable onSuccess) {
        this.host = host;
        this.onSuccess = onSuccess;
    }

    @Override
    protected Integer doInBackground(String... emails) {
        // Only the first argument is used; LoginFlowBase passes exactly one email.
        return AccountLoginHelper.request("register", new EasyMap<String, String>().easyPut("email", emails[0]));
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (code == 0) {
            this.onSuccess.run();
        } else {
            // Code 2 means the email is taken; every other non-zero code, including
            // CODE_NO_ANSWER, shows the invalid-response text.
            this.host.emailEdit.setError(this.host.getString(
                    code == 2 ? R.string.email_already_exists : R.string.invalid_response_data));
        }
    }
}
