/*
 * Reads the screen size DisplayConfig recorded at init; before init its defaults (320 by 480 dp, 4
 * rows) make all three checks false.
 */
package com.android.launcher2;

/**
 * Layout variants of the home screen, chosen by the screen's size (see DisplayConfig).
 */
public class LauncherFeatures {
    /** Tablets: 600 dp wide or more. */
    public static boolean isWideLayout() {
        return DisplayConfig.getScreenWidthDp() >= 600;
    }

    /** Small screens: less than 480 dp high. */
    public static boolean isCompactLayout() {
        return DisplayConfig.getScreenHeightDp() < 480;
    }

    /** Grids taller than the standard four rows. */
    public static boolean isNewGadgetLayout() {
        return DisplayConfig.getCellCountY() > 4;
    }
}
