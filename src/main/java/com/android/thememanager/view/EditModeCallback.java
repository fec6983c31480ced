/*
 * Notices an edit-mode owner receives: exit, enter and a selection change.
 */
package com.android.thememanager.view;

public interface EditModeCallback {
    void onExitEditMode();

    void onEnterEditMode();

    void onSelectionChanged();
}
