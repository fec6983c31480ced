package com.xiaomi.xmsf.payment;

import android.view.View;

class ExchangeTabClickListener implements View.OnClickListener {

    final RechargeMenuFragment host;

    ExchangeTabClickListener(RechargeMenuFragment owner) {
        host = owner;
    }

    @Override
    public void onClick(View v) {
        // This tab click opens the card fragment, not a voucher tab.
        host.showCardFragment();
    }

}
