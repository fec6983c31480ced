/*
 * Relays every progress change of a CircleProgressBar to the gadget, so its progress text is
 * rewritten each time the bar moves.
 */
package com.android.launcher2.gadget;

import miui.mihome.widget.CircleProgressBar;

class MemoryProgressListener implements CircleProgressBar.OnProgressChangedListener {
    final MemoryGadget gadget;

    MemoryProgressListener(MemoryGadget memoryGadget) {
        gadget = memoryGadget;
    }

    @Override
    public void onProgressChanged() {
        gadget.updateProgressText();
    }
}
