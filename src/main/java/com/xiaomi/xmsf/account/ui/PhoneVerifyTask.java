/*
 * Sends the SIM's subscriber id to the "phoneVerify" call on a worker thread and passes the
 * resulting code to PhoneTaskCallback on the UI thread.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.xiaomi.xmsf.account.utils.AccountLoginHelper;

import miui.util.EasyMap;

/** Asks the account server to create an account for this phone's SIM. */
class PhoneVerifyTask extends AsyncTask<Void, Void, Integer> {
    private final PhoneTaskCallback callback;
    private final String subscriberId;

    PhoneVerifyTask(ChooseAccountFragment fragment, PhoneTaskCallback callback) {
        this.callback = callback;
        // The id is read once, on the thread that creates the task, before execute runs.
        this.subscriberId = ((TelephonyManager) fragment.getHostActivity().getSystemService(Context.TELEPHONY_SERVICE))
                .getSubscriberId();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Any failure of the call comes back as CODE_NO_ANSWER, never as an exception.
        return AccountLoginHelper.request("phoneVerify",
                new EasyMap<String, String>().easyPut("imsi", this.subscriberId));
    }

    @Override
    protected void onPostExecute(Integer code) {
        this.callback.onResult(code);
    }
}
