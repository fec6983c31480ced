/*
 * Passes the task's mPosition to its item's collapseListener.onRemove once the collapse has ended.
 */
package com.xiaomi.xmsf.payment;

/**
 * Runs when a used voucher's row has collapsed: the row is removed from its list.
 */
class CollapseCallback implements Runnable {
    final VoucherUseTask task;

    CollapseCallback(VoucherUseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.item.collapseListener.onRemove(task.mPosition);
    }
}
