/*
 * Stand-in for the platform's download provider (authority "downloads"), which this host lacks. It
 * keeps the rows that android.app.DownloadManager inserts, queries and updates in SQLite, under the
 * provider's own column names, and answers queries under DownloadManager's names. It downloads
 * nothing: a row's status changes only through updates.
 */
package com.android.providers.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.Downloads;

import java.util.HashMap;
import java.util.Map;

public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";
    private static final String SCHEMA = "_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, hint TEXT,"
            + " _data TEXT, mimetype TEXT, destination INTEGER, visibility INTEGER, control INTEGER DEFAULT 0,"
            + " status INTEGER DEFAULT 190, numfailed INTEGER DEFAULT 0, lastmod INTEGER,"
            + " notificationpackage TEXT, total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0,"
            + " title TEXT, description TEXT, is_public_api INTEGER, allow_roaming INTEGER,"
            + " allowed_network_types INTEGER, is_visible_in_downloads_ui INTEGER DEFAULT 1,"
            + " bypass_recommended_size_limit INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0,"
            + " mediaprovider_uri TEXT, scanned INTEGER, allow_metered INTEGER, allow_write INTEGER, flags INTEGER";
    /** DownloadManager's column names over the provider's. */
    private static final Map<String, String> PROJECTION = new HashMap<String, String>();

    static {
        PROJECTION.put("local_filename", "_data AS local_filename");
        PROJECTION.put("media_type", "mimetype AS media_type");
        PROJECTION.put("total_size", "total_bytes AS total_size");
        PROJECTION.put("last_modified_timestamp", "lastmod AS last_modified_timestamp");
        PROJECTION.put("bytes_so_far", "current_bytes AS bytes_so_far");
        PROJECTION.put("local_uri", "'' AS local_uri");
        PROJECTION.put("reason", "'' AS reason");
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + SCHEMA + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /**
     * Queries run over the whole table whatever the uri, unlike the platform's provider, which
     * narrows an item uri that ends in a download id to that one row.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = null;
        if (projection != null) {
            columns = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                columns[i] = PROJECTION.containsKey(projection[i]) ? PROJECTION.get(projection[i]) : projection[i];
            }
        }
        Cursor cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Keeps the columns the table has; the others, such as request headers, are dropped. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row is only stored, unlike the platform's provider, which also starts the download;
        // here the status keeps its default of 190 until an update changes it.
        long id = db.insert(TABLE, null, known(values));
        notifyChange();
        return ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, known(values), selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // This stub always answers null, unlike the platform's provider, which gives a download
        // MIME type for its list and item uris.
        return null;
    }

    private ContentValues known(ContentValues values) {
        ContentValues row = new ContentValues(values);
        for (String key : values.keySet()) {
            if (!SCHEMA.contains(" " + key + " ") && !key.equals("_id")) {
                row.remove(key);
            }
        }
        row.put(Downloads.Impl.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        return row;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Downloads.Impl.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, null);
    }
}
