/*
 * Click handler that asks the hosting RechargeActivity to leave the recharge flow through
 * exitRecharge.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final RechargeResultFragment owner;

    CancelClickListener(RechargeResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((RechargeActivity) owner.getActivity()).exitRecharge();
    }

}
