/*
 * Builds the email step as a single email field; its Next key and the shared submit button both
 * run handleNextAction. That method checks the email. It then starts SubmitTask at once or, when
 * the caller named extra_service_url, first asks the user to confirm the address in a dialog.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.utils.AccountValidationUtils;

/**
 * The email step of account creation: the email (given as the "email" argument) is registered, then
 * the flow goes on to the service the caller named (extra_service_url), after the user confirms, or
 * else to the email's verification.
 */
public class LoginFlowBase extends AccountBaseFragment {
    EditText emailEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText emailEdit = new EditText(getHostActivity());
        emailEdit.setSingleLine();
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Without arguments the field starts empty.
        if (getArguments() != null) {
            emailEdit.setText(getArguments().getString("email"));
        }
        emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
        emailEdit.setOnEditorActionListener(new ImeNextListener(this));
        // Kept so that SubmitTask can set its error on this field.
        this.emailEdit = emailEdit;
        return emailEdit;
    }

    @Override
    protected void onSubmit() {
        handleNextAction();
    }

    void handleNextAction() {
        String email = this.emailEdit.getText().toString().trim();
        if (!AccountValidationUtils.isValidEmail(email)) {
            this.emailEdit.setError(getString(R.string.invalid_email_address));
            return;
        }
        // With no service URL, registration starts at once and EmailFragmentRunnable runs on
        // success.
        if (getHostActivity().getIntent().getStringExtra("extra_service_url") == null) {
            new SubmitTask(this, new EmailFragmentRunnable(this, email)).execute(email);
            return;
        }
        // Cancel has no listener, so it only closes the dialog; OK hands the email to
        // ConfirmClickListener.
        new AlertDialog.Builder(getHostActivity())
                .setMessage(getString(R.string.login_confirm_email, email))
                .setPositiveButton(android.R.string.ok, new ConfirmClickListener(this, email))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
