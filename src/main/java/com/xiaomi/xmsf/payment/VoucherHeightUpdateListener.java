/*
 * On each animation frame, copies the animator's current value into the given layout params'
 * height and reapplies them, so the view's height tracks the animation. The animator must produce
 * Integer values or the cast fails.
 */
package com.xiaomi.xmsf.payment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class VoucherHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams layoutParams;
    final View view;
    final VoucherListItem voucherItem;

    VoucherHeightUpdateListener(VoucherListItem voucherItem, ViewGroup.LayoutParams layoutParams, View view) {
        this.voucherItem = voucherItem;
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(layoutParams);
    }
}
