package com.xiaomi.xmsf.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the first animation ends, the view is collapsed. startY, endY and onFinished are kept for
 * the FadeRunnable built from this listener.
 */
class VoucherCollapseListener extends AnimatorListenerAdapter {
    final float endY;
    final Runnable onFinished;
    final float startY;
    final View view;
    final VoucherListItem voucherItem;

    VoucherCollapseListener(VoucherListItem voucherItem, View view, float startY, float endY, Runnable onFinished) {
        this.voucherItem = voucherItem;
        this.view = view;
        this.startY = startY;
        this.endY = endY;
        this.onFinished = onFinished;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        voucherItem.collapseView(view, new FadeRunnable(this));
    }
}
