package com.xiaomi.xmsf.payment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class VoucherHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ViewGroup.LayoutParams layoutParams;
    final View view;
    final VoucherListItem voucherItem;

    VoucherHeightUpdateListener(VoucherListItem voucherItem2, ViewGroup.LayoutParams layoutParams2, View view2) {
        voucherItem = voucherItem2;
        layoutParams = layoutParams2;
        view = view2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, or this cast throws. Reassigning the params on
        // every frame makes the height change take effect.
        layoutParams.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(layoutParams);
    }
}
