/*
 * Each run pushes the time, then re-posts itself on the controller's handler so the next run falls
 * on the listener's interval boundary, stopping once paused or without a listener.
 */
package com.android.launcher2.gadget;

/**
 * Pushes the time, then comes back at the start of the listener's next interval.
 */
class ClockTickRunnable implements Runnable {
    final ClockController controller;

    ClockTickRunnable(ClockController clockController) {
        controller = clockController;
    }

    @Override
    public void run() {
        controller.notifyTimeChanged();
        if (!controller.paused && controller.listener != null) {
            long interval = controller.listener.getInterval();
            // The delay is what is left of the current interval: 45,000 ms into a 60,000 ms minute
            // it waits 15,000 ms, so drift never builds up.
            controller.mHandler.postDelayed(this, interval - System.currentTimeMillis() % interval);
        }
    }
}
