/*
 * Puts the collapse listener's view back to its starting alpha and horizontal offset, then runs
 * that listener's onFinished callback.
 */
package com.xiaomi.xmsf.payment;

class FadeRunnable implements Runnable {
    final VoucherCollapseListener task;

    FadeRunnable(VoucherCollapseListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.view.setAlpha(this.task.startAlpha);
        this.task.view.setTranslationX(this.task.startTranslationX);
        this.task.onFinished.run();
    }
}
