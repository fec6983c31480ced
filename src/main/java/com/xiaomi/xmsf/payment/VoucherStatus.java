/*
 * Filled by VoucherListTask, which sets only states 0 and 2.
 */
package com.xiaomi.xmsf.payment;

/**
 * One voucher: its number, its price in hundredths and its state (0 idle, 1 being used, 2 used,
 * 3 no longer valid).
 */
class VoucherStatus {
    int mStatus;
    long mVoucherPrice;
    String mVoucherNum;
}
