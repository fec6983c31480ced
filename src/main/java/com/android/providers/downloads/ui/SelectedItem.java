/*
 * Values are fixed at construction; DownloadFragment stores these under the download id and opens
 * them in openSelected.
 */
package com.android.providers.downloads.ui;

/**
 * A checked row's file and its media type, kept to open it.
 */
class SelectedItem {
    final String localFilename;
    final String mediaType;

    SelectedItem(String localFilename, String mediaType) {
        this.localFilename = localFilename;
        this.mediaType = mediaType;
    }
}
