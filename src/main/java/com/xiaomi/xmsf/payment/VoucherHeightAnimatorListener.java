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

    VoucherHeightAnimatorListener(VoucherListItem voucherItem2, ViewGroup.LayoutParams layoutParams2, int targetHeight2, View view2, Runnable runnable) {
        voucherItem = voucherItem2;
        layoutParams = layoutParams2;
        targetHeight = targetHeight2;
        view = view2;
        onFinished = runnable;
    }

    /**
     * The final height is set outright, so the layout ends at targetHeight whatever the last frame
     * was. onFinished must be non-null and runs only after that.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        layoutParams.height = targetHeight;
        view.setLayoutParams(layoutParams);
        onFinished.run();
    }
}
