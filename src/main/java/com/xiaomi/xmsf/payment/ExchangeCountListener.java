/*
 * Declares the callback fired when the exchange list's count changes.
 */
package com.xiaomi.xmsf.payment;

/**
 * Told when the exchange list changes, so the exchange tab's title can show its count.
 */
interface ExchangeCountListener {
    void refreshTabTitle();
}
