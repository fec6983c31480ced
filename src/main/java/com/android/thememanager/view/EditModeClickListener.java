/*
 * Routes a click on the edit bar to the bar's current callback, which is read at click time.
 */
package com.android.thememanager.view;

import android.view.View;

/**
 * Hands the edit bar's clicks to its callback: the status text (select all / deselect all) changes
 * the selection, cancel and delete end the edit session.
 */
class EditModeClickListener implements View.OnClickListener {
    final EditModeBar bar;

    EditModeClickListener(EditModeBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        EditModeCallback callback = this.bar.callback;
        if (callback == null) {
            // With no callback set, the click is dropped.
            return;
        }
        // The status text changes the selection; every other view this listener is on ends edit
        // mode.
        if (view == this.bar.getStatusText()) {
            callback.onSelectionChanged();
        } else {
            callback.onExitEditMode();
        }
    }
}
