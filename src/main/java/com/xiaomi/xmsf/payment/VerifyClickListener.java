package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

class VerifyClickListener implements View.OnClickListener {

    final PaymentView owner;

    VerifyClickListener(PaymentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The password path is taken only when both the container and the field are visible.
        // Otherwise the order is paid directly.
        if (owner.passwordContainer.getVisibility() == View.VISIBLE
                && owner.passwordEdit.getVisibility() == View.VISIBLE) {
            String password = owner.passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                // An empty password shows an error on the field and starts no task.
                owner.passwordEdit.setError(owner.mContext.getString(R.string.pay_password_empty));
            } else {
                String user = owner.session.getUserId();
                new LoginTask(owner, user, password).execute();
            }
        } else {
            new PaymentResultTask(owner, owner.session, owner.mOrder).execute();
        }
    }

}
