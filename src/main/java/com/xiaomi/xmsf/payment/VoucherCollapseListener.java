package com.xiaomi.xmsf.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the first animation ends, the view is collapsed. startAlpha, startTranslationX and onFinished are kept for
 * the FadeRunnable built from this listener.
 */
class VoucherCollapseListener extends AnimatorListenerAdapter {
    final float startTranslationX;
    final Runnable onFinished;
    final float startAlpha;
    final View view;
    final VoucherListItem voucherItem;

    VoucherCollapseListener(VoucherListItem voucherItem, View view, float startAlpha, float startTranslationX, Runnable onFinished) {
        this.voucherItem = voucherItem;
        this.view = view;
        this.startAlpha = startAlpha;
        this.startTranslationX = startTranslationX;
        this.onFinished = onFinished;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        voucherItem.collapseView(view, new FadeRunnable(this));
    }
}
