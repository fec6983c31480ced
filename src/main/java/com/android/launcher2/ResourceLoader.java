/*
 * Preloads theme resources, optionally after emptying the resource cache, either on the caller's
 * thread or on a new one.
 */
package com.android.launcher2;

import android.content.Context;

import com.android.thememanager.util.ThemeLoader;

import miui.mihome.content.resources.ResourceManager;

/**
 * Loads the theme resources that the launcher shows.
 */
public class ResourceLoader {

    /** Reads the theme's images, after dropping the cached ones if clearCache; in a thread if async. */
    public void load(Context context, boolean async, boolean clearCache) {
        if (clearCache) {
            // The cache is emptied first, on the calling thread, so the preload that follows reads
            // the theme fresh.
            ResourceManager.clearCache(null);
        }
        if (async) {
            // The async load returns at once; nothing here waits for the thread or reports its
            // end.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ThemeLoader.preload();
                }
            }).start();
        } else {
            ThemeLoader.preload();
        }
    }
}
