/*
 * Shows or hides the email row when the account-type radio changes. Checked type 1 shows the row,
 * focuses it and raises the soft keyboard; any other type hides both the row and the keyboard.
 */
package com.xiaomi.xmsf.account.ui;

import android.view.View;
import android.widget.RadioGroup;

/** Shows the email field, with the keyboard, while the email type is checked. */
class AccountTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ChooseAccountFragment fragment;

    AccountTypeChangeListener(ChooseAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean email = this.fragment.getCheckedType() == 1;
        this.fragment.emailLayout.setVisibility(email ? View.VISIBLE : View.GONE);
        if (email) {
            // Focus moves first so that the keyboard raised next is for the email field.
            this.fragment.emailInput.requestFocus();
        }
        this.fragment.showSoftInput(this.fragment.emailInput, email);
    }
}
