/*
 * Click handler that calls back() on the hosting RechargeActivity, reached through the result
 * fragment's activity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final RechargeResultFragment owner;

    BackClickListener(RechargeResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((RechargeActivity) owner.getActivity()).back();
    }

}
