/*
 * Each run raises elapsedSeconds and lowers countdownSeconds on the shared RechargeResultFragment,
 * posting UI work to its handler.
 */
package com.xiaomi.xmsf.payment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts the result screen's countdown down once a second on the Timer's thread and shows each
 * step on the UI thread; at zero it stops the Timer and hands over to CountdownFinishTask.
 */
class CountdownTask extends TimerTask {
    final RechargeResultFragment resultFragment;
    final boolean autoQuery;
    private final Timer timer;

    CountdownTask(RechargeResultFragment resultFragment, boolean autoQuery, Timer timer) {
        this.resultFragment = resultFragment;
        this.autoQuery = autoQuery;
        this.timer = timer;
    }

    @Override
    public void run() {
        resultFragment.elapsedSeconds++;
        // Pre-decrement: from 3, the first two runs leave 2 and 1 and post ticks, and the third
        // run reaches 0 and finishes.
        if (--resultFragment.countdownSeconds > 0) {
            resultFragment.handler.post(new CountdownTickTask(this));
        } else {
            // Cancelled before the finish is posted, so no later run can post again.
            timer.cancel();
            resultFragment.handler.post(new CountdownFinishTask(this));
        }
    }
}
