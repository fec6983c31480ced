/*
 * init stores the Application in a static field, replacing any earlier one; the field stays null
 * until init runs.
 */
package com.android.providers.downloads.miuiframework;

import android.app.Application;

/**
 * Keeps the application for the download helpers.
 */
public class DownloadHelper {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
