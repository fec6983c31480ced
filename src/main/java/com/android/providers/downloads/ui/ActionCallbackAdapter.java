/*
 * Forwards each edit-mode callback (entering, leaving and selection changes) to the owning
 * download fragment, which holds the selection state and does the work.
 */
package com.android.providers.downloads.ui;

import com.android.thememanager.view.EditModeCallback;

class ActionCallbackAdapter implements EditModeCallback {
    final DownloadFragment owner;

    ActionCallbackAdapter(DownloadFragment downloadFragment) {
        this.owner = downloadFragment;
    }

    @Override
    public void onExitEditMode() {
        this.owner.exitEditMode();
    }

    @Override
    public void onEnterEditMode() {
        this.owner.enterEditMode();
    }

    @Override
    public void onSelectionChanged() {
        this.owner.onSelectionChanged();
    }
}
