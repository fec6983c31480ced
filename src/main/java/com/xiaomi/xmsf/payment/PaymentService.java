/*
 * Starts a BalanceQueryTask for each start request, handing it the session callback and both
 * market strings from the intent. Binding returns no binder, so requests arrive only through
 * starts.
 */
package com.xiaomi.xmsf.payment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

/**
 * Answers another app's balance request: the intent carries payment_session (whose receiver gets
 * payment_trade_balance or the error) and optionally payment_market_type and payment_market_verify.
 */
public class PaymentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PaymentCallback callback = (PaymentCallback) intent.getParcelableExtra("payment_session");
        new BalanceQueryTask(this, callback, intent.getStringExtra("payment_market_type"),
                intent.getStringExtra("payment_market_verify")).execute();
        // Not sticky, so a start that is lost when the process is killed is not delivered again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
