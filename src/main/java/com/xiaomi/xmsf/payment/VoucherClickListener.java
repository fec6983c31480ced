/*
 * Click handler for one voucher row that starts a new VoucherUseTask for its item, position and
 * status holder on each click, but only while VoucherListItem.sUseEnabled is true.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class VoucherClickListener implements View.OnClickListener {
    final int position;
    final VoucherStatus voucherHolder;
    final VoucherListItem voucherItem;

    VoucherClickListener(VoucherListItem voucherItem,
                         int position, VoucherStatus status) {
        this.voucherItem = voucherItem;
        this.position = position;
        voucherHolder = status;
    }

    @Override
    public void onClick(View view) {
        if (VoucherListItem.sUseEnabled) {
            new VoucherUseTask(voucherItem, position, voucherHolder).execute();
        }
    }
}
