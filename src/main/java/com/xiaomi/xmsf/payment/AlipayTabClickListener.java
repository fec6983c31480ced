/*
 * Switches the recharge menu to its Alipay fragment when the tab is tapped.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class AlipayTabClickListener implements View.OnClickListener {

    final RechargeMenuFragment host;

    AlipayTabClickListener(RechargeMenuFragment owner) {
        host = owner;
    }

    @Override
    public void onClick(View v) {
        host.showAlipayFragment();
    }

}
