package com.xiaomi.xmsf.payment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PaymentView owner;

    RetryClickListener(PaymentView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        // Runs the balance check again with the same session and order.
        new BalanceTask(owner, owner.session, owner.mOrder).execute();
    }

}
