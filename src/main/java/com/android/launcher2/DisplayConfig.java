package com.android.launcher2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The home screen's grid for this display: 4 columns, and 4 rows or 5 on a tall screen. Each grid
 * keeps its own launcher database.
 */
public class DisplayConfig {

    private static int sCellCountY = 4;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sCellCountY = metrics.heightPixels / metrics.density >= 640 ? 5 : 4;
    }

    public static String getDatabaseName() {
        return "launcher_4x" + sCellCountY + ".db";
    }
}
