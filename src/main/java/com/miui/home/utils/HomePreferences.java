/*
 * Reads and writes the home screen's start-up flags and versions in one private preferences file,
 * one key per value. Every setter writes synchronously with commit, blocking its thread until the
 * file is saved, and each getter supplies the default a fresh install sees: first start true,
 * upgrading false, last version -1, preference version 0.
 */
package com.miui.home.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The start-up state of the home screen, kept in the preferences file "home_preferences".
 */
public class HomePreferences {

    /** The format of these preferences; a stored one that differs is upgraded at start. */
    public static final int PREFERENCE_VERSION = 1;
    /** The version of the start-up steps; runUpgradeSteps runs those of older versions. */
    public static final int CURRENT_VERSION = 41;

    private static final String FIRST_START = "first_start";
    private static final String UPGRADING = "upgrading";
    private static final String FIRST_START_DATE = "first_start_date";
    private static final String LAST_VERSION = "last_version";
    private static final String GUIDE_STEP = "guide_step";
    private static final String PREFERENCES_VERSION = "preference_version";
    private static final String DATABASE_RESET = "database_reset";

    /**
     * Android hands back the same instance per name within a process, so fetching it on every call
     * reads one shared in-memory copy.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("home_preferences", Context.MODE_PRIVATE);
    }

    public static int getPreferenceVersion(Context context) {
        // A fresh install reads 0, which differs from PREFERENCE_VERSION 1.
        return prefs(context).getInt(PREFERENCES_VERSION, 0);
    }

    /**
     * Stores the current format. When preferences of an older install were there, the app was
     * upgraded: the next start reloads the theme resources (see isUpgrading).
     */
    public static void upgradePreferences(Context context) {
        SharedPreferences prefs = prefs(context);
        // The emptiness check sees the file before this write: a fresh install stores upgrading
        // false, but a second call would find the version key just written and store true.
        prefs.edit().putBoolean(UPGRADING, !prefs.getAll().isEmpty())
                .putInt(PREFERENCES_VERSION, PREFERENCE_VERSION).commit();
    }

    public static void setDatabaseReset(Context context, boolean reset) {
        prefs(context).edit().putBoolean(DATABASE_RESET, reset).commit();
    }

    public static boolean isFirstStart(Context context) {
        // Stays true until clearFirstStart stores false.
        return prefs(context).getBoolean(FIRST_START, true);
    }

    public static void clearFirstStart(Context context) {
        prefs(context).edit().putBoolean(FIRST_START, false).commit();
    }

    public static boolean isUpgrading(Context context) {
        return prefs(context).getBoolean(UPGRADING, false);
    }

    public static void setUpgrading(Context context, boolean upgrading) {
        prefs(context).edit().putBoolean(UPGRADING, upgrading).commit();
    }

    public static void saveFirstStartDate(Context context, String date) {
        prefs(context).edit().putString(FIRST_START_DATE, date).commit();
    }

    /** The version whose start-up steps last ran; -1 before any. */
    public static int getLastVersion(Context context) {
        return prefs(context).getInt(LAST_VERSION, -1);
    }

    public static void saveCurrentVersion(Context context) {
        // Stores CURRENT_VERSION, so getLastVersion returns 41 afterwards.
        prefs(context).edit().putInt(LAST_VERSION, CURRENT_VERSION).commit();
    }

    public static void setGuideStep(Context context, int step) {
        prefs(context).edit().putInt(GUIDE_STEP, step).commit();
    }
}
