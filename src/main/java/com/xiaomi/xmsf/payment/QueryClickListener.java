/*
 * Click handler that starts a RechargeQueryTask for the result fragment's rechargeId, using the
 * callback from the hosting RechargeActivity, so each tap launches a new query.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

class QueryClickListener implements View.OnClickListener {

    final RechargeResultFragment owner;

    QueryClickListener(RechargeResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        PaymentCallback callback = ((RechargeActivity) owner.getActivity()).getCallback();
        RechargeQueryTask mQueryTask = new RechargeQueryTask(owner, callback, owner.rechargeId);
        mQueryTask.execute();
    }

}
