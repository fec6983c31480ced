/*
 * Switches the recharge menu to its card fragment when the tab is tapped.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class CardTabClickListener implements View.OnClickListener {

    final RechargeMenuFragment host;

    CardTabClickListener(RechargeMenuFragment owner) {
        host = owner;
    }

    @Override
    public void onClick(View v) {
        host.showCardFragment();
    }

}
