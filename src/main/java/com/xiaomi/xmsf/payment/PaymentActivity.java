/*
 * Reads the order, session and calling uid from the intent and passes them, with itself, to a new
 * PaymentView, which the activity does not keep.
 */
package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.xmsf.payment.model.PaymentCallback;
import com.xiaomi.xmsf.payment.model.PaymentOrder;

/**
 * Pays another app's order from the wallet balance. The caller passes payment_order,
 * payment_session and payment_uid (its own uid, for its icon).
 */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelableExtra returns null for a missing extra, and the casts pass that null on to
        // PaymentView.
        PaymentOrder order = (PaymentOrder) getIntent().getParcelableExtra("payment_order");
        PaymentCallback session =
                (PaymentCallback) getIntent().getParcelableExtra("payment_session");
        // -1 stands for a missing uid.
        new PaymentView(this, session, order, getIntent().getIntExtra("payment_uid", -1));
    }
}
