/*
 * Changes download rows through the platform's download provider: pause and resume write a control
 * and a status into every row whose id is listed, and restart goes through DownloadManager. init
 * builds the one controller from the application context, and getInstance returns it, or null
 * before init. setAccessAllDownloads switches the manager's flag and the provider URI together, so
 * both act on the same set of rows.
 */
package com.android.providers.downloads.miuiframework;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Downloads;

/**
 * Pauses, resumes and restarts rows of the platform's download provider by id. init runs once when
 * the application starts; getInstance returns that controller.
 */
public class DownloadController {
    private static DownloadController sInstance;

    private final ContentResolver mResolver;
    private final DownloadManager mDownloadManager;
    private Uri mBaseUri = Downloads.Impl.CONTENT_URI;

    private DownloadController(Context context) {
        mResolver = context.getContentResolver();
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized void init(Context context) {
        // A second init replaces the controller; only the application context is kept, so no
        // activity is held.
        sInstance = new DownloadController(context.getApplicationContext());
    }

    public static synchronized DownloadController getInstance() {
        return sInstance;
    }

    /**
     * true acts on every app's downloads, false only on this app's.
     */
    public void setAccessAllDownloads(boolean accessAllDownloads) {
        mDownloadManager.setAccessAllDownloads(accessAllDownloads);
        mBaseUri = accessAllDownloads ? Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI : Downloads.Impl.CONTENT_URI;
    }

    public void pauseDownloads(long[] ids) {
        setControl(ids, Downloads.Impl.CONTROL_PAUSED, Downloads.Impl.STATUS_PAUSED_BY_APP);
    }

    public void resumeDownload(long id) {
        setControl(new long[]{id}, Downloads.Impl.CONTROL_RUN, Downloads.Impl.STATUS_RUNNING);
    }

    /**
     * Only a failed or successful download restarts; it starts again from its first byte.
     */
    public void restartDownload(long id) {
        mDownloadManager.restartDownload(id);
    }

    /**
     * Rows already in the wanted state are written again; ids with no row match nothing.
     */
    private void setControl(long[] ids, int control, int status) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_CONTROL, control);
        values.put(Downloads.Impl.COLUMN_STATUS, status);
        // Builds one placeholder per id: ids {4, 9} give "_id IN (?,?)" with arguments "4" and
        // "9", so the ids are never spliced into the SQL.
        StringBuilder where = new StringBuilder(Downloads.Impl._ID + " IN (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = Long.toString(ids[i]);
        }
        mResolver.update(mBaseUri, values, where.append(')').toString(), args);
    }
}
