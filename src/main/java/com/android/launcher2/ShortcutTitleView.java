/*
 * Shows a shortcut's title in a centred text view whose top drawable is the icon.
 */
package com.android.launcher2;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A shortcut on the home screen: its icon above its title.
 */
public class ShortcutTitleView extends TextView {
    public ShortcutTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Only the text changes; the icon set by Launcher stays.
     */
    public void setTitle(CharSequence title) {
        setText(title);
    }
}
