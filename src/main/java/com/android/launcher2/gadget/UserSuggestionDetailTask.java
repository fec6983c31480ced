/*
 * Prepares a suggestion report off the UI thread behind a non-cancelable, indeterminate progress
 * dialog. It then picks one of three outcomes from the network state and the log size. With no
 * network it shows a dialog, for a large log without Wi-Fi it asks before using mobile data, and
 * otherwise it uploads.
 */
package com.android.launcher2.gadget;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;

import com.miui.bugreport.util.NetworkUtils;
import com.miui.mihome2.R;

class UserSuggestionDetailTask extends AsyncTask {
    final UserSuggestionDetail detail;
    private ProgressDialog progressDialog;

    UserSuggestionDetailTask(UserSuggestionDetail suggestionDetail) {
        super();
        detail = suggestionDetail;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(new ContextThemeWrapper(
                detail.mActivity, R.style.UserSuggestionProgressDialog));
        progressDialog.setMessage(detail.mActivity.getString(R.string.user_suggestion_preparing));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object params[]) {
        // Runs on the worker thread, so it must not touch views. The dialog shown in onPreExecute
        // stays up until onPostExecute.
        detail.prepareReport();
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (!NetworkUtils.isNetworkConnected(detail.mActivity)) {
            detail.showNoNetworkDialog();
        }else if (detail.logFile.length() > 102400L &&
                !NetworkUtils.isWifiConnected(detail.mActivity)) {
            detail.showMobileDataConfirmDialog();
        }else {
            detail.uploadReport();
        }
    }
}
