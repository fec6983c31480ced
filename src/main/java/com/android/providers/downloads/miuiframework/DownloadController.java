package com.android.providers.downloads.miuiframework;

import android.app.DownloadManager;
import android.content.Context;

/**
 * The app's access to the system's downloads.
 */
public class DownloadController {

    private static DownloadController sInstance;

    private final DownloadManager mDownloadManager;

    private DownloadController(Context context) {
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized void init(Context context) {
        sInstance = new DownloadController(context.getApplicationContext());
    }

    public static synchronized DownloadController getInstance() {
        return sInstance;
    }
}
