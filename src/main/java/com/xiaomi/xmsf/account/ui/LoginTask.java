/*
 * Performs an account login off the main thread and hands the outcome to the LoginActivity that
 * created it. onPreExecute tells the activity the login started and shows a progress dialog.
 * doInBackground delegates to doLogin, which calls AccountLoginHelper.login with the username,
 * password and service id given to the constructor and wraps the outcome in a LoginResult status
 * code. onPostExecute passes that result to deliverResult on the main thread.
 */
package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.xmsf.account.data.AccountToken;
import com.xiaomi.xmsf.account.data.LoginResult;
import com.xiaomi.xmsf.account.exception.InvalidCredentialException;
import com.xiaomi.xmsf.account.exception.InvalidResponseException;
import com.xiaomi.xmsf.account.utils.AccountLoginHelper;

import java.io.IOException;

import miui.net.exception.AccessDeniedException;
import miui.net.exception.AuthenticationFailureException;

class LoginTask extends AsyncTask<String, Void, LoginResult> {
    final LoginActivity activity;
    private LoginProgressDialog progressDialog;
    private String serviceId;
    private String password;
    private String username;

    @Override
    protected void onPreExecute() {
        this.activity.onLoginStarted();
        LoginProgressDialog progressDialog = new LoginProgressDialog();
        progressDialog.setHost(this.activity);
        this.activity.showProgressDialog(progressDialog, false, true);
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPostExecute(LoginResult result) {
        deliverResult(result);
    }

    LoginTask(LoginActivity loginActivity, String username, String password, String serviceId) {
        this.activity = loginActivity;
        this.username = username;
        this.password = password;
        this.serviceId = serviceId;
    }

    /**
     * Stores the result in the activity's loginResult field first, then asks the activity to
     * handle it with a second argument of true.
     */
    protected void deliverResult(LoginResult loginResult) {
        this.activity.loginResult = loginResult;
        this.activity.handleLoginResult(loginResult, true);
    }

    /**
     * Status codes: -1 is success with a token; 1 is invalid credentials; 2 is an IOException; 3
     * is a null token, cancellation or an invalid response; 4 is access denied or an
     * authentication failure. Each failure result has a null token but keeps the service id,
     * username and password.
     */
    protected LoginResult doLogin(String... params) {
        LoginResult loginResult;
        String username = this.username;
        String password = this.password;
        try {
            AccountToken token = AccountLoginHelper.login(username, password, this.serviceId);
            // A token that arrives after cancel() is discarded and reported as code 3, the same as
            // a missing token.
            if (token == null || isCancelled()) {
                Log.w("LoginActivity", "login failure");
                Log.w("LoginActivity", "failed to get service token");
                loginResult = new LoginResult(null, 3, this.serviceId, this.username, password);
            } else {
                loginResult = new LoginResult(token, -1, this.serviceId, this.username, this.password);
            }
            return loginResult;
        } catch (InvalidCredentialException e) {
            e.printStackTrace();
            return new LoginResult(null, 1, this.serviceId, this.username, password);
        } catch (InvalidResponseException e) {
            e.printStackTrace();
            return new LoginResult(null, 3, this.serviceId, this.username, password);
        } catch (IOException e) {
            e.printStackTrace();
            return new LoginResult(null, 2, this.serviceId, this.username, password);
        } catch (AccessDeniedException e) {
            e.printStackTrace();
            return new LoginResult(null, 4, this.serviceId, this.username, password);
        } catch (AuthenticationFailureException e) {
            e.printStackTrace();
            return new LoginResult(null, 4, this.serviceId, this.username, password);
        }
    }

    @Override
    protected LoginResult doInBackground(String... params) {
        return doLogin(params);
    }
}
