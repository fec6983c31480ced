/*
 * Takes a zip's path from a broadcast's data and applies it: applyTheme calls
 * StartupUtils.resetThemeData, writes each file entry under ThemeUtils.getThemePath(), clears the
 * ResourceManager cache and calls StartupUtils.restartTasks with the intent. The last two steps
 * run even when reading the zip fails.
 */
package com.android.pcassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.home.utils.ThemeUtils;
import com.miui.log.Logger;
import com.miui.mihome.StartupUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import miui.mihome.content.resources.ResourceManager;

/**
 * Applies the theme file that a PC assistant sends (the intent's data is its path), then starts
 * the home screen.
 */
public class StartMihomeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI must be present; only its path is used, as a local file name.
        applyTheme(context, intent, intent.getData().getPath());
    }

    /**
     * Unpacks the theme file (a zip) into the folder of the theme in use, in place of the old one,
     * and sends the start-up's restart intent with the given intent's extras.
     */
    public static void applyTheme(Context context, Intent intent, String path) {
        StartupUtils.resetThemeData();
        File dir = new File(ThemeUtils.getThemePath());
        try {
            ZipInputStream zip = new ZipInputStream(new FileInputStream(path));
            try {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                    File file = new File(dir, entry.getName());
                    // Directory entries are not made themselves; a file's folders are created from
                    // its own path, so an empty folder in the zip is not reproduced.
                    if (!entry.isDirectory()) {
                        file.getParentFile().mkdirs();
                        StartupUtils.copy(zip, file);
                    }
                }
            } finally {
                // Closing the zip also closes the FileInputStream under it, on success or failure.
                zip.close();
            }
        } catch (IOException e) {
            // Entries written before a failure stay in place.
            Logger.e("StartMihomeBroadcastReceiver", "apply failed: " + path, e);
        }
        ResourceManager.clearCache(null);
        StartupUtils.restartTasks(context, intent);
    }
}
