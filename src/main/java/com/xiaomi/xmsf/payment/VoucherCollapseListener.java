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

    VoucherCollapseListener(VoucherListItem voucherItem2, View view2, float startY2, float endY2, Runnable runnable) {
        voucherItem = voucherItem2;
        view = view2;
        startY = startY2;
        endY = endY2;
        onFinished = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        voucherItem.collapseView(view, new FadeRunnable(this));
    }
}
