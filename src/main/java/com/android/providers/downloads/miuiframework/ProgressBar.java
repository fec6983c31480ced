/*
 * Subclass of the platform ProgressBar with only the inflation constructor, so it is made from
 * layout XML.
 */
package com.android.providers.downloads.miuiframework;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The download row's progress bar, 0 to 100.
 */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
