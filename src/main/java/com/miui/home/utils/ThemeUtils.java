/*
 * Resolves the theme folders under the external storage's Mihome/theme and tracks the language in
 * use; initThemePath must run first, since the path getters dereference sThemeRoot and throw
 * before it.
 */
package com.miui.home.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import miui.mihome.content.resources.ResourceManager;

/**
 * The folders of the app's data and of its themes, and the language the theme's resources are in.
 */
public class ThemeUtils {

    /** The app's data folder; set by initThemePath. */
    public static String DATA_PATH;

    private static File sThemeRoot;
    private static String sLanguage;

    public static void initThemePath(Context context) {
        DATA_PATH = context.getApplicationInfo().dataDir;
        sThemeRoot = new File(Environment.getExternalStorageDirectory(), "Mihome/theme");
        // Only the language code is kept, such as en, without the country.
        sLanguage = Locale.getDefault().getLanguage();
    }

    public static String getThemeRoot() {
        return sThemeRoot.getPath();
    }

    /** The unpacked files of the theme in use. */
    public static String getThemePath() {
        // With external storage at /sdcard this gives /sdcard/Mihome/theme/current.
        return new File(sThemeRoot, "current").getPath();
    }

    public static String getGadgetPath() {
        return new File(sThemeRoot, "gadget").getPath();
    }

    public static String getCachePath() {
        return new File(sThemeRoot, "cache").getPath();
    }

    public static String getLanguage() {
        return sLanguage;
    }

    /** A theme may hold images per language, so the cached ones go when the language changes. */
    public static void onLanguageChanged(String language) {
        // A null argument throws here; while sLanguage is still null before init, any language
        // counts as a change.
        if (!language.equals(sLanguage)) {
            sLanguage = language;
            ResourceManager.clearCache(null);
        }
    }
}
