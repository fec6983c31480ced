package com.xiaomi.xmsf.payment;

import android.view.View;

class NavNextClickListener implements View.OnClickListener {

    final RechargeMenuFragment host;

    NavNextClickListener(RechargeMenuFragment owner) {
        host = owner;
    }

    @Override
    public void onClick(View v) {
        // Forward navigation on the recharge menu, delegating to showWechatFragment.
        host.showWechatFragment();
    }

}
