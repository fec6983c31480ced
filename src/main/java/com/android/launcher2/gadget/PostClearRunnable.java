/*
 * Holds one gadget reference set at construction; each run starts a fresh sweep of memoryBar to
 * zero with a new ClearTaskAction built from this runnable.
 */
package com.android.launcher2.gadget;

/**
 * Runs after the clear broadcast: sweeps the bar down to empty, then ClearTaskAction takes over.
 */
class PostClearRunnable implements Runnable {
    final MemoryGadget gadget;

    PostClearRunnable(MemoryGadget memoryGadget) {
        gadget = memoryGadget;
    }

    @Override
    public void run() {
        gadget.memoryBar.setProgressByAnimator(0, new ClearTaskAction(this));
    }
}
