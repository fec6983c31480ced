/*
 * Checks the host's email field when it loses focus. Empty text gets the blank-email error, and
 * text that AccountValidationUtils.isValidEmail rejects gets the invalid-address error. A valid
 * address sets no error, and gaining focus does nothing.
 */
package com.xiaomi.xmsf.account.ui;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.utils.AccountValidationUtils;

class EmailFocusListener implements View.OnFocusChangeListener {
    final LoginFlowBase host;

    EmailFocusListener(LoginFlowBase loginFlowBase) {
        this.host = loginFlowBase;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String text = this.host.emailEdit.getText().toString();
            if (TextUtils.isEmpty(text)) {
                this.host.emailEdit.setError(this.host.getString(R.string.invalid_blank_email));
            } else if (!AccountValidationUtils.isValidEmail(text)) {
                this.host.emailEdit.setError(this.host.getString(R.string.invalid_email_address));
            }
        }
    }
}
