/*
 * One ToggleManager is created per view and shared with the grid, so taps in the grid and the
 * changes it reports go through the same manager.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The quick-switch gadget's content: a ToggleGrid of the toggles, driven by its ToggleManager, and
 * the TorchView that the torch toggle switches.
 */
public class QuickSwitchView extends FrameLayout implements ToggleListener {
    final ToggleManager switchController;
    final ToggleGrid grid;

    public QuickSwitchView(Context context) {
        super(context);
        switchController = new ToggleManager(context);
        grid = new ToggleGrid(context, switchController);
        addView(grid, new LayoutParams(-1, -2));
        // A 1 by 1 pixel slot keeps TorchView attached, which is when it registers its broadcast
        // receiver, without showing it.
        addView(new TorchView(context), new LayoutParams(1, 1));
        switchController.addListener(this);
    }

    @Override
    public void onStateChanged(int toggleId) {
        // Every change redraws all six visible icons, whichever toggle id changed.
        grid.refreshIcons();
    }
}
