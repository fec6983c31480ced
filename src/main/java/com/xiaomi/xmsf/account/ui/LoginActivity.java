/*
 * Hosts the sign-in form and, in its fragment container, the account-creation steps. The login
 * button starts a LoginTask with the form's fields and the caller's service id. That task reports
 * back through onLoginStarted, showProgressDialog and handleLoginResult, which re-enables the
 * button and then either finishes with the token or shows a toast. The create-account button swaps
 * the form for ChooseAccountFragment. The shared submit button forwards to the AccountBaseFragment
 * in the container.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.data.LoginResult;

/**
 * Signs in to the Xiaomi account for the service the caller names (extra_service_id) and hands the
 * caller the service token as the activity's result; it also hosts the account-creation flow.
 */
public class LoginActivity extends Activity
        implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    public static final String EXTRA_SERVICE_ID = "extra_service_id";

    /**
     * Cleared whenever a login starts.
     */
    LoginResult loginResult;
    private LoginProgressDialog progressDialog;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private View loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        this.usernameEdit = (EditText) findViewById(R.id.username);
        this.passwordEdit = (EditText) findViewById(R.id.password);
        this.loginButton = findViewById(R.id.btn_login);
        this.loginButton.setOnClickListener(this);
        findViewById(R.id.btn_create_account).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    /** Next shows only while the step in front takes it. */
    @Override
    public void onBackStackChanged() {
        findViewById(R.id.btn_submit).setVisibility(getFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AccountBaseFragment ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            // The user name is trimmed; the password is sent exactly as typed.
            new LoginTask(this, this.usernameEdit.getText().toString().trim(),
                    this.passwordEdit.getText().toString(),
                    getIntent().getStringExtra(EXTRA_SERVICE_ID)).execute();
        } else if (id == R.id.btn_create_account) {
            findViewById(R.id.login_form).setVisibility(View.GONE);
            // The replace below is not added to the back stack, so onBackStackChanged does not
            // fire and the submit button has to be shown here.
            findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ChooseAccountFragment()).commit();
        } else if (id == R.id.btn_submit) {
            ((AccountBaseFragment) getFragmentManager().findFragmentById(R.id.fragment_container)).onSubmit();
        }
    }

    /**
     * Clears any earlier result and disables the login button, so a second task cannot start until
     * handleLoginResult runs.
     */
    void onLoginStarted() {
        this.loginResult = null;
        this.loginButton.setEnabled(false);
    }

    /**
     * Keeps the dialog so that handleLoginResult can dismiss it later; the "login_progress" tag
     * names it in the fragment manager.
     */
    void showProgressDialog(LoginProgressDialog dialog, boolean cancelable, boolean indeterminate) {
        dialog.setCancelable(cancelable);
        dialog.indeterminate = indeterminate;
        dialog.show(getFragmentManager(), "login_progress");
        this.progressDialog = dialog;
    }

    void handleLoginResult(LoginResult result, boolean dismissProgress) {
        // dismissAllowingStateLoss lets the dismiss go through even after the activity's state has
        // been saved.
        if (dismissProgress && this.progressDialog != null) {
            this.progressDialog.dismissAllowingStateLoss();
            this.progressDialog = null;
        }
        this.loginButton.setEnabled(true);
        // -1 is the success code. The user id goes back as the account name and the service token
        // as the auth token, and the activity finishes with RESULT_OK.
        if (result.errorCode == -1) {
            Intent data = new Intent();
            data.putExtra(AccountManager.KEY_ACCOUNT_NAME, result.token.userId);
            data.putExtra(AccountManager.KEY_AUTHTOKEN, result.token.serviceToken);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        int message;
        switch (result.errorCode) {
            case 1:
                message = R.string.login_bad_credentials;
                break;
            case 2:
                message = R.string.login_network_error;
                break;
            case 4:
                message = R.string.login_access_denied;
                break;
            // Any other code, e.g. 3, shows the invalid-response message.
            default:
                message = R.string.invalid_response_data;
                break;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
