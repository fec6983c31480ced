/*
 * Whenever the observed data changes and the fragment has nothing selected, tells the fragment its
 * selection is empty. A non-empty selection is left alone.
 */
package com.android.providers.downloads.ui;

import android.database.DataSetObserver;

class EmptyStateObserver extends DataSetObserver {
    final DownloadFragment owner;

    EmptyStateObserver(DownloadFragment downloadFragment) {
        this.owner = downloadFragment;
    }

    @Override
    public void onChanged() {
        if (this.owner.selectedItems.size() <= 0) {
            this.owner.onSelectionEmpty();
        }
    }
}
