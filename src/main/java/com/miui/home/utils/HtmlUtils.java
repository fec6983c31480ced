/*
 * Loads a string resource and parses its HTML markup into styled, spannable text.
 */
package com.miui.home.utils;

import android.content.Context;
import android.text.Html;

public class HtmlUtils {

    /** The string resource's HTML as styled text, its links kept as link spans. */
    public static CharSequence fromHtml(Context context, int resId) {
        return Html.fromHtml(context.getString(resId));
    }
}
