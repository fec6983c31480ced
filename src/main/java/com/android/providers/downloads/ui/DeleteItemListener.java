/*
 * On dialog confirmation, deletes the single download id given at construction by calling the
 * fragment's deleteItem with the flag true.
 */
package com.android.providers.downloads.ui;

import android.content.DialogInterface;

class DeleteItemListener implements DialogInterface.OnClickListener {

    final DownloadFragment owner;
    final long id;

    DeleteItemListener(DownloadFragment downloadFragment, long itemId) {
        owner = downloadFragment;
        id = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteItem(id, true);
    }
}
