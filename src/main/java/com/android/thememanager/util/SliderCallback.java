/*
 * Both handlers do nothing by default; subclasses override what they need.
 */
package com.android.thememanager.util;

/** Receives a horizontal drag: each move by dx, then its end. */
public abstract class SliderCallback {
    public void onMove(int dx) {
    }

    public void onMoveEnd(int dx) {
    }
}
