/*
 * A row view whose bind keeps only the file name and media type; DownloadFragment.onItemClick
 * reads them back after casting the clicked view. The other bind arguments are not stored.
 */
package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of the downloads list; bind records which download it shows.
 */
public class DownloadItem extends LinearLayout {
    String localFilename;
    String mediaType;

    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(DownloadFragment fragment, DownloadManager downloadManager, long id, int position,
            String localFilename, String mediaType) {
        this.localFilename = localFilename;
        this.mediaType = mediaType;
    }
}
