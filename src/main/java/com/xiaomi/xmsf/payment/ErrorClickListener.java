/*
 * Ends a payment with an error when its view is tapped. The code, the message and an optional
 * result Bundle go to the session's sendError, then the activity finishes.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.View;

/**
 * Reports an error code and message, with the server's result when there is one, to the calling
 * app and closes the payment screen.
 */
class ErrorClickListener implements View.OnClickListener {
    final PaymentView owner;
    private final int code;
    private final String message;
    private final Bundle result;

    ErrorClickListener(PaymentView owner, int code, String message) {
        // The short form sends no result Bundle.
        this(owner, code, message, null);
    }

    ErrorClickListener(PaymentView owner, int code, String message, Bundle result) {
        this.owner = owner;
        this.code = code;
        this.message = message;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        owner.session.sendError(code, message, result);
        owner.mActivity.finish();
    }
}
