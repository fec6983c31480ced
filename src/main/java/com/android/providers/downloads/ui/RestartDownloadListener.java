/*
 * On dialog confirmation, restarts the download with the id given at construction, through the
 * fragment's download controller.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;

class RestartDownloadListener implements DialogInterface.OnClickListener {
    final DownloadFragment owner;
    final long id;

    RestartDownloadListener(DownloadFragment downloadFragment, long downloadId) {
        this.owner = downloadFragment;
        this.id = downloadId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.downloadController.restartDownload(this.id);
    }
}
