/*
 * Shows a fixed picture and title and overrides none of the gadget callbacks, so every one does
 * nothing.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

/**
 * The large (4x4) gadget: its picture with its title below.
 */
public class LargeGadget extends LinearLayout implements LauncherGadget {
    public LargeGadget(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText(R.string.gadget_title_large);
        title.setGravity(Gravity.CENTER);
        // The picture is the text's top drawable, which puts it above the title.
        title.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gadget_preview_large, 0, 0);
        addView(title);
    }
}
