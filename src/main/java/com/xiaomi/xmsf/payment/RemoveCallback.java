/*
 * Implemented by RemoveItemCallback. VoucherListItem calls it with its bound position.
 */
package com.xiaomi.xmsf.payment;

/**
 * Removes the row at a position from a voucher list.
 */
interface RemoveCallback {
    void onRemove(int position);
}
