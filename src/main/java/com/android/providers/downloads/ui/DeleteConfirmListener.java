/*
 * When the delete dialog is confirmed, clears the fragment's selection, starts deleting the given
 * download ids with the flag false, and then leaves edit mode.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadFragment owner;
    final Long[] ids;

    DeleteConfirmListener(DownloadFragment fragment, Long[] idsToDelete) {
        this.owner = fragment;
        this.ids = idsToDelete;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedItems.clear();
        DownloadFragment.deleteFiles(this.owner, false, this.ids);
        this.owner.exitEditMode();
    }
}
