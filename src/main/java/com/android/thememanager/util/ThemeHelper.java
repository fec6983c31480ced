/*
 * THEME_PATH and OEM_THEME_PATH stay null until init builds both from ThemeUtils.getThemeRoot(),
 * each ending in a slash.
 */
package com.android.thememanager.util;

import android.content.Context;

import com.miui.home.utils.ThemeUtils;

import java.io.File;

/**
 * Where themes are kept: the imported ones in THEME_PATH (ID.mrm), and the one that a phone maker
 * or partner ships with the phone in OEM_THEME_PATH.
 */
public class ThemeHelper {

    public static String THEME_PATH;
    public static String OEM_THEME_PATH;

    public static void init(Context context) {
        THEME_PATH = ThemeUtils.getThemeRoot() + "/themes/";
        OEM_THEME_PATH = ThemeUtils.getThemeRoot() + "/oem/";
    }

    /** The file name of the shipped theme, or "" when there is none. */
    public static String getOemTheme() {
        String[] names = new File(OEM_THEME_PATH).list();
        // list() is null for a missing folder; with several files the first one listed wins, in no
        // set order.
        return names == null || names.length == 0 ? "" : names[0];
    }
}
