/*
 * Works out the home screen's grid once from the screen's size in dp and keeps it in static
 * fields, which every other class reads through the getters. init must run before the getters
 * matter; until then they report a 4x4 grid on a 320x480 dp screen. The row count also picks the
 * database file, so each grid height keeps its own favorites.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.miui.mihome2.R;

/**
 * The home screen's grid, worked out from the screen once at start: 4 columns, and 4 to 6 rows by
 * the screen's height. Cell scales are the grid's size against the standard 4x4 grid.
 */
public class DisplayConfig {
    private static int sCellCountX = 4;
    private static int sCellCountY = 4;
    private static int sWidthDp = 320;
    private static int sHeightDp = 480;

    public static void init(Context context) {
        Configuration config = context.getResources().getConfiguration();
        sWidthDp = config.screenWidthDp;
        sHeightDp = config.screenHeightDp;
        sCellCountX = 4;
        // Heights of 720 dp or more give 6 rows, 560 to 719 give 5, anything lower 4; a 640 dp
        // screen gets 5 rows, a Y scale of 1.25 and "launcher_4x5.db".
        sCellCountY = sHeightDp >= 720 ? 6 : (sHeightDp >= 560 ? 5 : 4);
    }

    public static String getDatabaseName() {
        // A database file is named by its row count, so a layout saved for one grid height is
        // never read on a screen with another.
        return "launcher_4x" + sCellCountY + ".db";
    }

    public static int getCellCountX() {
        return sCellCountX;
    }

    public static int getCellCountY() {
        return sCellCountY;
    }

    public static float getCellScaleX() {
        return sCellCountX / 4f;
    }

    public static float getCellScaleY() {
        return sCellCountY / 4f;
    }

    static int getScreenWidthDp() {
        return sWidthDp;
    }

    static int getScreenHeightDp() {
        return sHeightDp;
    }

    public static int getGadgetWidthResId() {
        return R.dimen.memory_gadget_width;
    }

    public static int getGadgetHeightResId() {
        return R.dimen.memory_gadget_height;
    }

    public static int getPercentTextTopPaddingResId() {
        return R.dimen.memory_percent_text_top_padding;
    }

    public static boolean isLowDensity(int densityDpi) {
        return densityDpi <= DisplayMetrics.DENSITY_LOW;
    }

    public static boolean isXhighDensity(int densityDpi) {
        return densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }
}
