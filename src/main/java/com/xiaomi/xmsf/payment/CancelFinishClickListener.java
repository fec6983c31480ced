/*
 * Click handler that first reports error code 4, "cancelled by user", on the payment view's
 * session and then finishes the view's activity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class CancelFinishClickListener implements View.OnClickListener {

    final PaymentView owner;

    CancelFinishClickListener(PaymentView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        owner.session.sendError(4, "cancelled by user");
        owner.mActivity.finish();
    }

}
