/*
 * On dialog confirmation, ends the selection action mode if one was given, clears the fragment's
 * selection, then deletes the ids captured when the dialog was built. Clearing the map does not
 * change that array.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;
import android.view.ActionMode;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    final DownloadFragment owner;
    final ActionMode mode;
    final Long[] ids;

    DeleteSelectedListener(DownloadFragment fragment, ActionMode mode, Long[] idsToDelete) {
        this.owner = fragment;
        this.mode = mode;
        this.ids = idsToDelete;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.mode != null) {
            this.mode.finish();
        }
        this.owner.selectedItems.clear();
        DownloadFragment.deleteFiles(this.owner, false, this.ids);
    }
}
