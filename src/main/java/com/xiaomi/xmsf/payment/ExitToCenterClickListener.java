/*
 * Leaves the payment screen for MiliCenterActivity. It passes the session and, when set, the
 * market type as extras, and reports a user cancellation on the session.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class ExitToCenterClickListener implements View.OnClickListener {

    final PaymentView owner;

    ExitToCenterClickListener(PaymentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.mContext, MiliCenterActivity.class);
        intent.putExtra("payment_session", owner.session);
        if (!TextUtils.isEmpty(owner.marketType)) {
            intent.putExtra("payment_market_type", owner.marketType);
        }
        // CLEAR_TOP brings up an existing center activity and removes any activities above it.
        // NEW_TASK allows the start from a plain Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The cancellation is reported before the new activity starts and this one finishes.
        owner.session.sendError(4, "cancelled by user");
        owner.mContext.startActivity(intent);
        owner.mActivity.finish();
    }

}
