/*
 * Ends the first stage of the memory gadget's clear animation and starts the second.
 */
package com.android.launcher2.gadget;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * The bar has swept down to empty: it now rises to the memory used after the clear, and
 * ClearButtonListener reports what was freed.
 */
class ClearTaskAction extends AnimatorListenerAdapter {
    final PostClearRunnable parent;

    ClearTaskAction(PostClearRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MemoryGadget gadget = parent.gadget;
        // The bar's target is its maximum less the free memory now measured: with a maximum of
        // 1024 and 400 MB free it rises to 624.
        gadget.memoryBar.setProgressByAnimator(gadget.memoryBar.getMax() - gadget.getFreeMemoryMb(),
                new ClearButtonListener(this));
    }
}
