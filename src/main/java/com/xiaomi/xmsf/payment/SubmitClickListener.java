/*
 * Click handler that validates the entered amount and starts the owning fragment's payment task.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {

    final BaseRechargeFragment owner;

    SubmitClickListener(BaseRechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long amount = owner.getEnteredAmount();
        // Empty or unparsable input gives -1, which is below the default minimum of 100, so it
        // gets the invalid-amount toast. An entry of "600" gives 60000 and is rejected the same
        // way.
        if (amount < owner.minAmount || amount > owner.maxAmount) {
            Toast.makeText(owner.getActivity(), R.string.pay_amount_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // false is passed as the query flag, marking this as a new payment rather than a query.
        RechargeTask task = owner.createPayTask(amount, false);
        task.execute();
    }

}
