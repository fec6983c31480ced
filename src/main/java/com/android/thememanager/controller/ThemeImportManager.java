/*
 * Copies a theme file into the theme folder under a name built from its theme id, through one
 * lazily made instance. ThemeHelper.init must have run so that THEME_PATH is set before target
 * builds a path.
 */
package com.android.thememanager.controller;

import android.content.Context;

import com.android.thememanager.util.ThemeHelper;
import com.miui.log.Logger;
import com.miui.mihome.StartupUtils;

import java.io.File;
import java.io.IOException;

import miui.mihome.resourcebrowser.util.ResourceHelper;

/**
 * Imports theme files into the theme folder as ThemeHelper.THEME_PATH + ID.mrm.
 */
public class ThemeImportManager {

    private static ThemeImportManager sInstance;

    public static synchronized ThemeImportManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeImportManager();
        }
        return sInstance;
    }

    private static File target(String path) {
        // For a source ending in "x.mtz" the target is THEME_PATH +
        // ResourceHelper.getThemeId("x.mtz") + ".mrm"; only the file name feeds the id.
        return new File(ThemeHelper.THEME_PATH + ResourceHelper.getThemeId(new File(path).getName()) + ".mrm");
    }

    public boolean isImported(String path) {
        // Checks only that the target exists, not what it holds.
        return target(path).exists();
    }

    /**
     * Copies the theme file in (an imported copy is kept unless replace), then lets the start-up
     * tasks go on, which wait for the import.
     */
    public void importTheme(Context context, String path, boolean replace) {
        File target = target(path);
        if (replace || !target.exists()) {
            target.getParentFile().mkdirs();
            try {
                StartupUtils.copy(new File(path), target);
            } catch (IOException e) {
                // A failed copy is logged, and the start-up tasks still resume below.
                Logger.e("ThemeImportManager", "import failed: " + path, e);
            }
        }
        StartupUtils.restartTasks(context, null);
    }
}
