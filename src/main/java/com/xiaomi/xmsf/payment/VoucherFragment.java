package com.xiaomi.xmsf.payment;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * The vouchers screen, opened from the recharge menu on the tab given as the "tab" argument.
 */
public class VoucherFragment extends SherlockFragment {
    enum TabState {
        VOUCHER, EXCHANGE
    }
}
