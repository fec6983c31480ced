/*
 * Logs a user in on a background thread and, on success, hands the auth token to a
 * PaymentResultTask that carries on with the payment. onPreExecute shows progress and disables the
 * PaymentView's buttons. doInBackground posts the credentials and turns the reply's headers into a
 * NetworkError. onPostExecute then either starts the payment task or shows an error panel whose
 * confirm button reports a matching error code. authToken is written on the worker thread and read
 * only on the OK path.
 */
package com.xiaomi.xmsf.payment;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.PaymentConstants;

import java.io.IOException;

import miui.net.a;
import miui.net.d;
import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;
import miui.util.EasyMap;

class LoginTask extends AsyncTask<Void, Void, Connection.NetworkError> {
    final PaymentView view;
    /**
     * Set only when every required header is present; stays null on any failure.
     */
    private String authToken;
    private String password;
    private String userName;

    LoginTask(PaymentView view, String userName, String password) {
        this.view = view;
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the request and disables all four action buttons while the
        // request is in flight.
        view.mErrorPanel.setVisibility(View.GONE);
        view.mProgressPanel.setVisibility(View.VISIBLE);
        view.mProgressText.setText(R.string.pay_process);
        view.mErrorFooter.setVisibility(View.GONE);
        view.mConfirmButton.setEnabled(false);
        view.mSecondaryButton.setEnabled(false);
        view.mRetryButton.setEnabled(false);
        view.mPendingButton.setEnabled(false);
    }

    @Override
    protected void onPostExecute(Connection.NetworkError result) {
        // On success the confirm button goes back to the view's default listener before the
        // payment step starts, and no error panel is shown.
        if (result == Connection.NetworkError.OK) {
            view.mConfirmButton.setOnClickListener(view.mDefaultClickListener);
            // The view's session serves as the payment callback for the follow-up task.
            new PaymentResultTask(view, view.session, view.mOrder, authToken)
                    .execute();
            return;
        }
        view.mErrorPanel.setVisibility(View.VISIBLE);
        // Each failure kind gets its own title and text, plus a listener carrying an error code:
        // auth 5, network 3, server 6, anything else 1.
        if (result == Connection.NetworkError.AUTH_ERROR) {
            view.mErrorTitle.setText(R.string.payment_error_login_auth_title);
            view.mErrorDescription.setText(R.string.payment_error_login_auth_description);
            view.mConfirmButton.setOnClickListener(
                    new ErrorClickListener(view, 5, "authentication error"));
        } else if (result == Connection.NetworkError.NETWORK_ERROR) {
            view.mErrorTitle.setText(R.string.payment_error_network_title);
            view.mErrorDescription.setText(R.string.payment_error_network_description);
            view.mConfirmButton.setOnClickListener(new ErrorClickListener(view, 3, "network error"));
        } else if (result == Connection.NetworkError.SERVER_ERROR) {
            view.mErrorTitle.setText(R.string.payment_error_server_title);
            view.mErrorDescription.setText(R.string.payment_error_server_description);
            view.mConfirmButton.setOnClickListener(new ErrorClickListener(view, 6, "server error"));
        } else {
            view.mErrorTitle.setText(R.string.payment_error_payment_title);
            view.mErrorDescription.setText(R.string.payment_error_payment_description);
            view.mConfirmButton.setOnClickListener(new ErrorClickListener(view, 1, "payment error"));
        }
        // Common to every failure: progress is hidden, the footer shows confirm and retry, and the
        // secondary and pending buttons are removed.
        view.mProgressPanel.setVisibility(View.GONE);
        view.mErrorFooter.setVisibility(View.VISIBLE);
        view.mConfirmButton.setEnabled(true);
        view.mSecondaryButton.setEnabled(true);
        view.mRetryButton.setEnabled(true);
        view.mPendingButton.setEnabled(true);
        view.mConfirmButton.setVisibility(View.VISIBLE);
        view.mRetryButton.setVisibility(View.VISIBLE);
        view.mSecondaryButton.setVisibility(View.GONE);
        view.mPendingButton.setVisibility(View.GONE);
    }

    @Override
    protected Connection.NetworkError doInBackground(Void... params) {
        // The request body carries the user name, the password and the fixed service id from
        // PaymentConstants.
        EasyMap payload = new EasyMap().easyPut("user", userName)
                .easyPut("pwd", password).easyPut("sid", PaymentConstants.SERVICE_ID);
        try {
            a response = d.c("https://account.example/pass/serviceLoginAuth",
                    payload, null, false);

            // A null reply is treated as a server failure rather than a network one.
            if (response == null) {
                return Connection.NetworkError.SERVER_ERROR;
            }
            String location = response.getHeader("Location");
            String userId = response.getHeader("userId");
            String passToken = response.getHeader("passToken");
            String extensionPragma = response.getHeader("extension-pragma");
            Connection.NetworkError error = null;
            if (TextUtils.isEmpty(location)) {
                error = Connection.NetworkError.AUTH_ERROR;
            } else if (TextUtils.isEmpty(userId)) {
                error = Connection.NetworkError.SERVER_ERROR;
            } else if (TextUtils.isEmpty(passToken)) {
                error = Connection.NetworkError.SERVER_ERROR;
            } else if (TextUtils.isEmpty(extensionPragma)) {
                error = Connection.NetworkError.SERVER_ERROR;
            } else {
                // The payment auth token is passed back in the redirect location.
                authToken = Uri.parse(location).getQueryParameter("auth");
                // A Location with no auth parameter still returns OK with a null token.
                // PaymentResultTask's buildConnection then leaves the auth parameter out.
                return Connection.NetworkError.OK;
            }
            return error;
        } catch (IOException connError) {
            return Connection.NetworkError.NETWORK_ERROR;
        } catch (AccessDeniedException | AuthenticationFailureException connError) {
            return Connection.NetworkError.SERVER_ERROR;
        }
    }
}
