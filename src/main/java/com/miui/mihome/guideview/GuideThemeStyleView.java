/*
 * Plain layout guide page; the two-argument constructor lets layout inflation create it from XML.
 */
package com.miui.mihome.guideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The guide's first page: what a theme changes.
 */
public class GuideThemeStyleView extends LinearLayout {

    public GuideThemeStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
