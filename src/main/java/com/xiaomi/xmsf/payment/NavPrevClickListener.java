package com.xiaomi.xmsf.payment;

import android.view.View;

class NavPrevClickListener implements View.OnClickListener {

    final RechargeMenuFragment host;

    NavPrevClickListener(RechargeMenuFragment owner) {
        host = owner;
    }

    @Override
    public void onClick(View v) {
        // Backward navigation on the recharge menu, delegating to showAlipayFragment.
        host.showAlipayFragment();
    }

}
