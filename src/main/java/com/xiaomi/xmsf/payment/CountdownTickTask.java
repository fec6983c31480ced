/*
 * Refreshes the action button label with the result fragment's countdownSeconds, picking the auto
 * or manual countdown wording from autoQuery. It only reads the seconds and never changes them.
 */
package com.xiaomi.xmsf.payment;

class CountdownTickTask implements Runnable {

    final CountdownTask owner;

    CountdownTickTask(CountdownTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.resultFragment.actionButton.setText(owner.resultFragment.getString(
                owner.autoQuery ? R.string.pay_query_auto_countdown : R.string.pay_query_manual_countdown,
                owner.resultFragment.countdownSeconds));
    }

}
