/*
 * Wraps the gadget's refresh in a Runnable, so it can be posted or scheduled on a Handler.
 */
package com.android.launcher2.gadget;

class RefreshMemoryRunnable implements Runnable {
    final MemoryGadget gadget;

    RefreshMemoryRunnable(MemoryGadget memoryGadget) {
        gadget = memoryGadget;
    }

    @Override
    public void run() {
        gadget.refresh();
    }
}
