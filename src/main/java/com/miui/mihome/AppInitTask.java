/*
 * Creates the current-theme, gadget and cache folders on a background thread;
 * ThemeUtils.initThemePath must have run before execute.
 */
package com.miui.mihome;

import android.os.AsyncTask;

import com.miui.home.utils.ThemeUtils;

import java.io.File;

/**
 * Makes the theme folders that the start-up steps write into, off the main thread.
 */
class AppInitTask extends AsyncTask<Void, Void, Void> {

    AppInitTask(MiHomeApplication application) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        // mkdirs also makes missing parents and leaves folders that already exist alone.
        new File(ThemeUtils.getThemePath()).mkdirs();
        new File(ThemeUtils.getGadgetPath()).mkdirs();
        new File(ThemeUtils.getCachePath()).mkdirs();
        return null;
    }
}
