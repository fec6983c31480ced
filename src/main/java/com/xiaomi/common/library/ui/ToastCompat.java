/*
 * Thin wrappers over Toast.makeText; the returned toast is only built, and appears once the caller
 * calls show.
 */
package com.xiaomi.common.library.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts from a string resource or from text.
 */
public class ToastCompat {
    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeTextFromString(Context context, String text, int duration) {
        // Same as the CharSequence overload, picked by name instead of argument type.
        return Toast.makeText(context, text, duration);
    }
}
