/*
 * Drives the list's multi-choice action mode. Each check or uncheck is mirrored into the
 * fragment's selectedItems map, keyed by download id. The open and delete menu items are enabled
 * from the list's checked count. Menu clicks toggle select-all, close the mode, open the selection
 * or ask to confirm deleting it. The selection map is emptied whenever the mode is destroyed.
 */
package com.android.providers.downloads.ui;

import android.database.Cursor;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

class DownloadActionModeCallback implements AbsListView.MultiChoiceModeListener {

    private DownloadFragment fragment;
    private ActionMode actionMode;
    private MenuItem primaryMenuItem;
    private MenuItem secondaryMenuItem;
    private ListView listView;

    DownloadActionModeCallback(DownloadFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    /**
     * True only when every row is checked, e.g. 5 of 5. With 3 of 5, a select-all click selects
     * everything instead of clearing.
     */
    private boolean allItemsChecked() {
        return listView.getCheckedItemCount() == listView.getCount();
    }

    /**
     * Only fragment.selectedItems is filled or cleared here; the list view's own checked states
     * stay as they are. Ids already selected keep their stored entries.
     */
    private void selectAll(boolean selectAll) {
        if (selectAll) {
            Cursor cursor = fragment.cursor;
            // Walks the fragment's shared cursor and leaves it positioned after the last row.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Long id = cursor.getLong(fragment.idColumn);
                if (!fragment.selectedItems.containsKey(id)) {
                    String localFileName = cursor.getString(fragment.localFilenameColumn);
                    String mediaType = cursor.getString(fragment.mediaTypeColumn);
                    fragment.selectedItems.put(id, new SelectedItem(localFileName, mediaType));
                }
            }
        } else {
            fragment.selectedItems.clear();
        }
        updateMenuItems();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        fragment.getActivity().getMenuInflater().inflate(R.menu.downloadlistselect, menu);
        primaryMenuItem = menu.findItem(R.id.primary_download_menu_item);
        secondaryMenuItem = menu.findItem(R.id.secondary_download_menu_item);
        // The open item starts enabled only in selection mode 1. updateMenuItems relies on both
        // menu fields being set here first.
        primaryMenuItem.setEnabled(fragment.selectionMode == 1);
        this.actionMode = actionMode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        fragment.selectedItems.clear();
        // Cleared so that finishActionMode does nothing once the mode is gone.
        this.actionMode = null;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.button2:
                selectAll(!allItemsChecked());
                break;

            case android.R.id.button1:
                actionMode.finish();
                break;

            case R.id.primary_download_menu_item:
                fragment.openSelected();
                break;

            case R.id.secondary_download_menu_item:
                DownloadFragment.confirmDelete(fragment, actionMode,
                        fragment.selectedItems.keySet().toArray(new Long[0]));
                break;
        }

        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        if (checked) {
            // The adapter's getItem moves its cursor to this position, so the row's file name and
            // media type can be stored with the id.
            Cursor c = (Cursor) fragment.listAdapter.getItem(position);
            if (c != null && !c.isAfterLast()) {
                fragment.updateSelection(id, checked, c.getString(fragment.localFilenameColumn), c.getString(fragment.mediaTypeColumn));
            }
        } else {
            // Unchecking only needs the id, so no row data is read.
            fragment.updateSelection(id, checked, null, null);
        }
        updateMenuItems();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void updateMenuItems() {
        if (listView.getCheckedItemCount() > 0) {
            if (fragment.selectionMode == 1) {
                primaryMenuItem.setEnabled(true);
            }
            secondaryMenuItem.setEnabled(true);
        } else {
            primaryMenuItem.setEnabled(false);
            secondaryMenuItem.setEnabled(false);
        }
    }
}
