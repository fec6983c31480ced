/*
 * Renders one voucher in a list and animates its removal. bind fills the price and number,
 * attaches a use listener for that voucher, and enables the use button only for an idle voucher.
 * collapse and collapseView run the two stages of removal, each handing the next step to a
 * listener. remove reports the bound position to the list's RemoveCallback.
 */
package com.xiaomi.xmsf.payment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.data.PaymentConstants;

/**
 * One voucher row: price, number and a use button. A used voucher's row slides out, collapses and
 * is removed through collapseListener.
 */
public class VoucherListItem extends LinearLayout {
    /**
     * These two flags are static, so every row shares them rather than keeping one per voucher.
     */
    static boolean sUseEnabled = true;
    static boolean animating;
    RechargeActivity activity;
    RemoveCallback collapseListener;
    private int position;

    public VoucherListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the stored position, callback and click listener, so a view that is bound
     * again acts on its new voucher.
     */
    void bind(RechargeActivity activity, RemoveCallback collapseListener, int position,
            VoucherStatus status) {
        this.activity = activity;
        this.collapseListener = collapseListener;
        this.position = position;
        ((TextView) findViewById(R.id.voucher_price)).setText(
                activity.getString(R.string.pay_voucher_price, PaymentConstants.formatPrice(
                        status.mVoucherPrice)));
        ((TextView) findViewById(R.id.voucher_number)).setText(status.mVoucherNum);
        findViewById(R.id.voucher_use).setOnClickListener(
                new VoucherClickListener(this, position, status));
        updateStatus(status);
    }

    void updateStatus(VoucherStatus status) {
        // Only state 0 leaves the button enabled. Vouchers that are being used, used or no longer
        // valid all disable it.
        findViewById(R.id.voucher_use).setEnabled(status.mStatus == 0);
    }

    void remove(View view) {
        collapseListener.onRemove(position);
    }

    /**
     * Slides and fades the view out, then collapses its height, then runs done.
     */
    void collapse(View view, Runnable done) {
        AnimatorSet slide = new AnimatorSet();
        // The row slides right by its own width while it fades. For example, a row 720 pixels wide
        // ends at translationX 720 and alpha 0.
        slide.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f),
                ObjectAnimator.ofFloat(view, "translationX", view.getWidth()));
        // The listener is given the alpha and translation from before the slide, along with done.
        slide.addListener(new VoucherCollapseListener(this, view, view.getAlpha(),
                view.getTranslationX(), done));
        slide.start();
    }

    void collapseView(View view, Runnable done) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Animates from the current pixel height down to 0. The update listener gets the layout
        // params to apply each value, and the end listener also keeps the original params.height.
        ValueAnimator shrink = ValueAnimator.ofInt(view.getHeight(), 0);
        shrink.addUpdateListener(new VoucherHeightUpdateListener(this, params, view));
        shrink.addListener(new VoucherHeightAnimatorListener(this, params, params.height, view,
                done));
        shrink.start();
    }
}
