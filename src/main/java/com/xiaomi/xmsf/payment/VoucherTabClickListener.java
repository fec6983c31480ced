/*
 * Click handler that opens the voucher screen on the tab given by the ordinal of TabState.VOUCHER.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class VoucherTabClickListener implements View.OnClickListener {

    final RechargeMenuFragment host;

    VoucherTabClickListener(RechargeMenuFragment owner) {
        host = owner;
    }

    @Override
    public void onClick(View v) {
        host.showVoucherFragment(VoucherFragment.TabState.VOUCHER.ordinal());
    }

}
