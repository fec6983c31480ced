/*
 * Shows one page of downloads: onCreateView queries DownloadManager into a cursor, hands it to
 * DownloadListAdapter and returns a ListView in modal multi-choice mode. Clicks open completed
 * files or offer retry and delete for failed ones, and checked rows live in selectedItems by
 * download id. Deletion runs confirmDelete, then a dialog listener, then deleteFiles, whose
 * DeleteFilesTask calls deleteItem.
 */
package com.android.providers.downloads.ui;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.providers.downloads.miuiframework.DownloadController;
import com.android.thememanager.view.EditModeCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page of the downloads list: completed downloads when its display mode is STATUS_SUCCESSFUL,
 * the others otherwise. A long press starts the multi-select action mode.
 */
public class DownloadFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key; arguments outlive re-creation, so onCreateView reads the mode back from them.
     */
    private static final String ARG_DISPLAY_MODE = "display_mode";
    /**
     * Projection for the query; the four columns looked up with getColumnIndexOrThrow must stay in
     * it, or onCreateView throws.
     */
    private static final String[] COLUMNS = {"_id", "title", "status", "reason", "total_size",
            "media_type", "last_modified_timestamp", "local_filename", "bytes_so_far",
            "allowed_network_types", "bypass_recommended_size_limit", "destination"};

    /**
     * Insertion order is kept, so openSelected opens the earliest checked row still checked;
     * rechecking an id replaces its values but keeps its place.
     */
    final Map<Long, SelectedItem> selectedItems = new LinkedHashMap<Long, SelectedItem>();
    final EditModeCallback editModeCallback = new ActionCallbackAdapter(this);
    DownloadManager downloadManager;
    DownloadController downloadController;
    DownloadListAdapter listAdapter;
    DownloadActionModeCallback actionModeCallback;
    Cursor cursor;
    int idColumn;
    int statusColumn;
    int localFilenameColumn;
    int mediaTypeColumn;
    /** 1 on the completed page, where a selected file can be opened. */
    int selectionMode;
    /**
     * Set by enterEditMode and cleared by exitEditMode; onSelectionEmpty acts only while it is
     * true.
     */
    private boolean editMode;

    /**
     * The mode goes into the arguments bundle, so a page the system restores still knows its mode.
     */
    static DownloadFragment newInstance(int displayMode) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DISPLAY_MODE, displayMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int displayMode = getArguments().getInt(ARG_DISPLAY_MODE);
        selectionMode = displayMode == DownloadManager.STATUS_SUCCESSFUL ? 1 : 0;
        downloadController = DownloadController.getInstance();
        downloadManager = (DownloadManager) getActivity().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        downloadManager.setAccessAllDownloads(true);
        downloadManager.setAccessFilename(true);
        // The completed page filters STATUS_SUCCESSFUL (8); any other mode, such as 0, ORs pending
        // 1, running 2, paused 4 and failed 16 into 23, so the two pages split the rows between
        // them.
        DownloadManager.Query query = new DownloadManager.Query().setOnlyIncludeVisibleInDownloadsUi(true)
                .setFilterByStatus(displayMode == DownloadManager.STATUS_SUCCESSFUL ? displayMode
                        : DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                        | DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_FAILED);
        cursor = downloadManager.query(query, COLUMNS);
        idColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
        statusColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
        localFilenameColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME);
        mediaTypeColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE);

        listAdapter = new DownloadListAdapter(this, cursor);
        listAdapter.setDisplayMode(displayMode);
        listAdapter.registerDataSetObserver(new EmptyStateObserver(this));
        ListView listView = new ListView(getActivity());
        // Modal multi-choice starts an action mode on long press and reports each check to the
        // listener set below.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Kept in a field so exitEditMode can finish this same action mode.
        actionModeCallback = new DownloadActionModeCallback(this, listView);
        listView.setMultiChoiceModeListener(actionModeCallback);
        listView.setOnItemClickListener(this);
        listView.setAdapter(listAdapter);
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * A completed download opens; a failed one offers retry or delete.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows must be DownloadItem views; the status comes from the cursor row, the file data
        // from the view.
        DownloadItem item = (DownloadItem) view;
        int status = ((Cursor) listAdapter.getItem(position)).getInt(statusColumn);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            openFile(item.localFilename, item.mediaType);
        } else if (status == DownloadManager.STATUS_FAILED) {
            // id is the adapter's row id, and the retry and delete listeners act on it; pending,
            // running and paused rows do nothing on click.
            new AlertDialog.Builder(getActivity()).setMessage(R.string.download_failed)
                    .setPositiveButton(R.string.retry_download, new RestartDownloadListener(this, id))
                    .setNegativeButton(R.string.download_delete, new DeleteItemListener(this, id))
                    .show();
        }
    }

    void openSelected() {
        // Opens only one file even when several are checked; with none checked it does nothing.
        if (!selectedItems.isEmpty()) {
            SelectedItem item = selectedItems.values().iterator().next();
            openFile(item.localFilename, item.mediaType);
        }
    }

    private void openFile(String localFilename, String mediaType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The viewer gets a file URI typed with the download's media type; when no app matches, a
        // toast shows instead of the exception propagating.
        intent.setDataAndType(Uri.fromFile(new File(localFilename)), mediaType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.download_no_application, Toast.LENGTH_SHORT).show();
        }
    }

    void updateSelection(long id, boolean checked, String localFilename, String mediaType) {
        if (checked) {
            selectedItems.put(id, new SelectedItem(localFilename, mediaType));
        } else {
            selectedItems.remove(id);
        }
        editModeCallback.onSelectionChanged();
    }

    boolean isInEditMode() {
        return editMode;
    }

    /**
     * The rows are rebound by the selection change that follows.
     */
    void enterEditMode() {
        editMode = true;
    }

    void exitEditMode() {
        editMode = false;
        // The flag is cleared before the action mode finishes and the adapter is told last, so
        // rows rebound then see editMode false.
        actionModeCallback.finishActionMode();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the rows; the adapter's EmptyStateObserver then ends edit mode once nothing is selected.
     */
    void onSelectionChanged() {
        listAdapter.notifyDataSetChanged();
    }

    void onSelectionEmpty() {
        if (editMode) {
            // Runs only in edit mode, so an empty selection outside it leaves the action mode
            // alone.
            editModeCallback.onExitEditMode();
        }
    }

    /**
     * Runs off the UI thread for DeleteFilesTask. The file goes first when deleteFile is true.
     */
    void deleteItem(long id, boolean deleteFile) {
        if (deleteFile) {
            // The file path is read from the provider row before the row is removed, since removal
            // drops it.
            Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            // No row, or no local file, skips the file step; the row is removed either way, and a
            // failed file delete is not reported.
            if (c.moveToFirst() && c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) != null) {
                new File(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))).delete();
            }
            c.close();
        }
        downloadManager.remove(id);
    }

    static void confirmDelete(DownloadFragment fragment, ActionMode mode, Long[] ids) {
        // A non-null mode picks DeleteSelectedListener, which also receives the mode; null picks
        // DeleteConfirmListener. Cancel has no listener, so it only dismisses.
        new AlertDialog.Builder(fragment.getActivity()).setMessage(R.string.download_delete_confirm)
                .setPositiveButton(R.string.download_delete, mode != null
                        ? new DeleteSelectedListener(fragment, mode, ids) : new DeleteConfirmListener(fragment, ids))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static void deleteFiles(DownloadFragment fragment, boolean deleteFiles, Long[] ids) {
        ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
        // The dialog cannot be cancelled; it is shown first and then handed to DeleteFilesTask.
        dialog.setCancelable(false);
        dialog.show();
        new DeleteFilesTask(fragment, ids, deleteFiles, dialog).execute();
    }
}
