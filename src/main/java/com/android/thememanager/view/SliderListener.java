/*
 * Receives the slider position during a drag and once more on release.
 */
package com.android.thememanager.view;

public interface SliderListener {
    /** offset runs from -1 (left end) to 1 (right end); confirm is true when the thumb is released. */
    void onSlide(float offset, boolean confirm);
}
