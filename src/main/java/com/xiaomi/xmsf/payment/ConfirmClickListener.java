/*
 * Click handler that sends the user back to the recharge menu through the hosting
 * RechargeActivity's returnToMenu.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final RechargeResultFragment owner;

    ConfirmClickListener(RechargeResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((RechargeActivity) owner.getActivity()).returnToMenu();
    }

}
