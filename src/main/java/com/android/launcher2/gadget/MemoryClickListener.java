/*
 * Routes a click on whatever view it is set on to the gadget's clearTasks, keeping no state of its
 * own.
 */
package com.android.launcher2.gadget;

import android.view.View;

class MemoryClickListener implements View.OnClickListener {
    final MemoryGadget gadget;

    MemoryClickListener(MemoryGadget memoryGadget) {
        gadget = memoryGadget;
    }

    @Override
    public void onClick(View v) {
        gadget.clearTasks();
    }
}
