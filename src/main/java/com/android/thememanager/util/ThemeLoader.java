/*
 * Walks only the top level of the current theme folder and asks ResourceManager for each PNG,
 * ignoring the bitmaps returned.
 */
package com.android.thememanager.util;

import com.miui.home.utils.ThemeUtils;

import java.io.File;

import miui.mihome.content.resources.ResourceManager;

public class ThemeLoader {

    /** Reads the images of the theme in use into ResourceManager before the screens ask for them. */
    public static void preload() {
        String[] names = new File(ThemeUtils.getThemePath()).list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name.endsWith(".png")) {
                // The match is case-sensitive, and "lock.png" is asked for as "lock".
                ResourceManager.getBitmap(name.substring(0, name.length() - 4));
            }
        }
    }
}
