/*
 * When a height animation ends, sets the view's layout height to targetHeight, applies the params,
 * then runs onFinished. This pins the exact target whatever the last animated value was, and
 * onFinished runs only once the final height has been applied.
 */
package com.xiaomi.xmsf.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class VoucherHeightAnimatorListener extends AnimatorListenerAdapter {
    final ViewGroup.LayoutParams layoutParams;
    final Runnable onFinished;
    final int targetHeight;
    final VoucherListItem voucherItem;
    final View view;

    VoucherHeightAnimatorListener(VoucherListItem voucherItem, ViewGroup.LayoutParams layoutParams, int targetHeight, View view, Runnable onFinished) {
        this.voucherItem = voucherItem;
        this.layoutParams = layoutParams;
        this.targetHeight = targetHeight;
        this.view = view;
        this.onFinished = onFinished;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layoutParams.height = targetHeight;
        view.setLayoutParams(layoutParams);
        onFinished.run();
    }
}
