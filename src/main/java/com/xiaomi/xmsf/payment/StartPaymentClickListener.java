/*
 * Click handler that opens RechargeActivity with the session, an optional market type and a nested
 * PaymentActivity intent holding the order, session and calling uid, then finishes the owner's
 * activity. Both intents carry CLEAR_TOP and NEW_TASK, and NEW_TASK lets mContext start the
 * activity even when mContext is not an Activity.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class StartPaymentClickListener implements View.OnClickListener {
    final PaymentView owner;

    StartPaymentClickListener(PaymentView paymentView) {
        owner = paymentView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.mContext, RechargeActivity.class);
        intent.putExtra("payment_session", owner.session);
        Intent paymentIntent = new Intent(owner.mContext, PaymentActivity.class);
        paymentIntent.putExtra("payment_order", owner.mOrder);
        paymentIntent.putExtra("payment_session", owner.session);
        paymentIntent.putExtra("payment_uid", owner.mCallingUid);
        paymentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        paymentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent", paymentIntent);
        // The extra is left out when marketType is null or empty.
        if (!TextUtils.isEmpty(owner.marketType)) {
            intent.putExtra("payment_market_type", owner.marketType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.mContext.startActivity(intent);
        owner.mActivity.finish();
    }
}
