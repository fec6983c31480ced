/*
 * Runs when a recharge-result countdown ends. If the countdown was set to auto-query, it starts a
 * RechargeQueryTask for the fragment's rechargeId using the activity's callback.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

class CountdownFinishTask implements Runnable {

    final CountdownTask owner;

    CountdownFinishTask(CountdownTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // In both the auto and manual cases the countdown view is then hidden and the action
        // button re-enabled with the query label.
        if (owner.autoQuery) {
            PaymentCallback callback = ((RechargeActivity) owner.resultFragment.getActivity()).getCallback();
            RechargeQueryTask task = new RechargeQueryTask(
                    owner.resultFragment, callback, owner.resultFragment.rechargeId);
            task.execute();
        }
        owner.resultFragment.countdownView.setVisibility(View.GONE);
        owner.resultFragment.actionButton.setText(R.string.pay_query_progress);
        owner.resultFragment.actionButton.setEnabled(true);
    }

}
