/*
 * Declares the callback that receives a picked recharge amount.
 */
package com.xiaomi.xmsf.payment;

/**
 * Told when the user picks an amount, in whole units.
 */
interface BalanceListener {
    void onDenominationChanged(long denomination);
}
