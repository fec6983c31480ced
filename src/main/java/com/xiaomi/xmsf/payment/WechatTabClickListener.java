/*
 * Handles a click on the WeChat tab by asking the RechargeMenuFragment passed in at construction
 * to show its WeChat fragment. The clicked view is ignored.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class WechatTabClickListener implements View.OnClickListener {

    final RechargeMenuFragment host;

    WechatTabClickListener(RechargeMenuFragment owner) {
        host = owner;
    }

    @Override
    public void onClick(View v) {
        host.showWechatFragment();
    }

}
