/*
 * One callback carrying the changed toggle's id; QuickSwitchView implements it to redraw its grid.
 */
package com.android.launcher2.gadget;

/**
 * Told by ToggleManager when a toggle's icon or active flag has changed.
 */
public interface ToggleListener {
    void onStateChanged(int toggleId);
}
