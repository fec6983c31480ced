/*
 * Touch listener for WebPaymentFragment that requests focus for the touched view on press or
 * release when the view lacks it, and returns false so the view still handles the event itself.
 */
package com.xiaomi.xmsf.payment;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    final WebPaymentFragment owner;

    FocusOnTouchListener(WebPaymentFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                break;
        }
        return false;
    }
}
