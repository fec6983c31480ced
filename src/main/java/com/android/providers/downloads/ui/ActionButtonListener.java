/*
 * Handles a download row's action button. It snapshots the row's id, status, network-limit flag
 * and sizes when constructed. On click it pauses, resumes or restarts that download through the
 * adapter's shared controller, depending on the snapshotted status.
 */
package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class ActionButtonListener implements OnClickListener {
    final DownloadListAdapter adapter;
    long id;
    int status;
    int bypassLimit;
    long totalSize;
    long bytesSoFar;

    /**
     * Reads from adapter.mCursor, so the cursor must already sit on the row being bound; bindView
     * sets it just before this listener is made. A click therefore acts on the status the row had
     * at bind time.
     */
    ActionButtonListener(DownloadListAdapter adapter) {
        this.adapter = adapter;
        this.id = this.adapter.mCursor.getLong(this.adapter.idColumn);
        this.status = this.adapter.mCursor.getInt(this.adapter.statusColumn);
        this.bypassLimit = this.adapter.mCursor.getInt(this.adapter.bypassLimitColumn);
        this.bytesSoFar = this.adapter.mCursor.getLong(this.adapter.bytesSoFarColumn);
        this.totalSize = this.adapter.mCursor.getLong(this.adapter.totalSizeColumn);
    }

    @Override
    public void onClick(View v) {
        // Running and pending downloads are paused. A successful row matches none of the branches,
        // so nothing happens.
        if (DownloadManager.STATUS_RUNNING == this.status || DownloadManager.STATUS_PENDING == this.status) {
            this.adapter.downloadController.pauseDownloads(new long[]{this.id});
            return;
        }
        if (DownloadManager.STATUS_PAUSED == this.status) {
            // Without a network the paused download stays paused and only a short toast is shown.
            if (!NetworkUtils.isNetworkAvailable(this.adapter.getContext())) {
                Toast.makeText(this.adapter.getContext(), R.string.wait_for_network, Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: a 100 MB download with 40 MB done leaves 60 MB, which is compared against
            // this limit when not on Wi-Fi and the row has no bypass flag.
            long recommendedMaxBytesOverMobile = NetworkUtils.getRecommendedMaxBytesOverMobile(this.adapter.getContext());
            // Both branches resume; a download over the mobile limit gets no separate handling.
            if (!NetworkUtils.isWifiConnected(this.adapter.getContext()) && 0 == this.bypassLimit && this.totalSize - this.bytesSoFar > recommendedMaxBytesOverMobile) {
                this.adapter.downloadController.resumeDownload(this.id);
            } else {
                this.adapter.downloadController.resumeDownload(this.id);
            }
        } else if (DownloadManager.STATUS_FAILED == this.status) {
            this.adapter.downloadController.restartDownload(this.id);
        }
    }
}
