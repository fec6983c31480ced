/*
 * Binds rows of a downloads cursor into DownloadItem views. Column indexes are resolved once from
 * the cursor given at construction. mCursor is repointed at each bind, so every helper reads the
 * row currently being bound. Each row gets a title, file icon, progress bar with a percent or
 * status text, size, and an action button whose listener snapshots the row; finished downloads
 * also get a completion time. Display mode STATUS_SUCCESSFUL changes the size layout and adds a
 * separator.
 */
package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.providers.downloads.miuiframework.DownloadController;
import com.android.providers.downloads.miuiframework.ProgressBar;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DownloadListAdapter extends CursorAdapter {

    final int idColumn;
    private final int titleColumn;
    final int statusColumn;
    private final int reasonColumn;
    final int totalSizeColumn;
    private final int mediaTypeColumn;
    private final int lastModifiedColumn;
    private final int localFilenameColumn;
    final int bytesSoFarColumn;
    private final int allowedNetworkTypesColumn;
    final int bypassLimitColumn;

    private Resources mResources;
    private final DownloadFragment fragment;
    DownloadController downloadController;

    Cursor mCursor;
    private DateFormat dateFormat;
    private int displayMode;

    /**
     * Every listed column must exist in the cursor, since getColumnIndexOrThrow throws
     * IllegalArgumentException otherwise. Later cursors are read with these same indexes.
     */
    public DownloadListAdapter(DownloadFragment fragment, Cursor c) {
        super(fragment.getActivity(), c);
        this.fragment = fragment;
        mCursor = c;
        mResources = this.fragment.getActivity().getResources();
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

        idColumn = c.getColumnIndexOrThrow("_id");
        titleColumn = c.getColumnIndexOrThrow("title");
        statusColumn = c.getColumnIndexOrThrow("status");
        reasonColumn = c.getColumnIndexOrThrow("reason");
        totalSizeColumn = c.getColumnIndexOrThrow("total_size");
        mediaTypeColumn = c.getColumnIndexOrThrow("media_type");
        lastModifiedColumn = c.getColumnIndexOrThrow("last_modified_timestamp");
        localFilenameColumn = c.getColumnIndexOrThrow("local_filename");
        bytesSoFarColumn = c.getColumnIndexOrThrow("bytes_so_far");
        allowedNetworkTypesColumn = c.getColumnIndexOrThrow("allowed_network_types");
        bypassLimitColumn = c.getColumnIndexOrThrow("bypass_recommended_size_limit");
        // One shared controller handles the pause, resume and restart calls made from item
        // buttons, with access to all downloads turned on.
        downloadController = DownloadController.getInstance();
        downloadController.setAccessAllDownloads(true);
    }

    // Exposes the adapter's context to the item button listener.
    Context getContext() {
        return mContext;
    }

    /**
     * Takes effect only for views created afterwards and size text bound afterwards; existing item
     * layouts keep their parameters.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public View newItemView() {
        DownloadItem downloadItem = (DownloadItem) (LayoutInflater.from(fragment.getActivity()).inflate(R.layout.download_item, null));

        // In completed display mode the right-hand text wraps its content instead of using the
        // layout's own size settings.
        if (displayMode == DownloadManager.STATUS_SUCCESSFUL) {
            TextView textRight = (TextView) downloadItem.findViewById(R.id.manage_download_statusbar_row_right);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textRight.setLayoutParams(param);
        }
        return downloadItem;
    }

    public void bindItemView(View v, int position) {
       if (!(v instanceof DownloadItem)) {
           return;
       }
        DownloadItem downloadItem = (DownloadItem) v;

        // Reads from mCursor, which must already be on this row; bindView moves it there.
        long id = mCursor.getLong(idColumn);
        downloadItem.bind(fragment, fragment.downloadManager, id, position,
                mCursor.getString(localFilenameColumn),
                mCursor.getString(mediaTypeColumn));

        loadFileIcon(v);

        int status = mCursor.getInt(statusColumn);
        String title = mCursor.getString(titleColumn);
        // An empty or null title falls back to a generic downloading label.
        String displayTitle = android.text.TextUtils.isEmpty(title) ? mResources.getString(R.string.downloading_file) : title;
        TextView name = (TextView) v.findViewById(R.id.manage_download_item_name);
        name.setText(displayTitle);

        if (DownloadManager.STATUS_RUNNING == status
                || DownloadManager.STATUS_PENDING == status
                || DownloadManager.STATUS_PAUSED == status) {
            v.findViewById(R.id.manage_download_progress).setVisibility(View.VISIBLE);
            long totalSize = mCursor.getLong(totalSizeColumn);
            if (totalSize < 0) {
                totalSize = 0;
            }
            long bytes = mCursor.getLong(bytesSoFarColumn);
            // Integer percent for the bar, e.g. 250 of 1000 bytes gives 25. A negative total
            // (clamped to 0 above), a zero total or no bytes yet gives 0. The multiply happens in
            // long before the divide.
            int progress = totalSize > 0 && bytes > 0 ? (int) (bytes * 100 / totalSize) : 0;
            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.manage_download_progress);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);

            // Paused rows show the pause reason instead of a percent. Running and pending rows
            // show one decimal, e.g. 250 of 1000 bytes gives 25.0%.
            if (DownloadManager.STATUS_PAUSED == status) {
                setTextOf(v, R.id.manage_download_statusbar_row_left, mContext.getString(getStatusStringRes()));
            } else {
                String percentStr = String.format("%.1f%%", totalSize != 0 ? 1.0 * bytes * 100 / totalSize : 0.0);
                setTextOf(v, R.id.manage_download_statusbar_row_left, percentStr);
            }
        } else {
            // Other rows hide the bar and show a status text from getStatusStringRes.
            v.findViewById(R.id.manage_download_progress).setVisibility(View.GONE);
            setTextOf(v, R.id.manage_download_statusbar_row_left, mResources.getString(getStatusStringRes()));
        }
        setTextOf(v, R.id.manage_download_statusbar_row_right, formatTotalSize());

        Button rightButton = (Button) v.findViewById(R.id.manage_download_button);
        // A fresh listener is made on each bind, so the button acts on the row as it was when
        // bound.
        rightButton.setOnClickListener(new ActionButtonListener(this));
        View actionView = v.findViewById(R.id.manage_download_item_action);
        // Edit mode hides the action area whatever the status. Otherwise the button label follows
        // the status, and successful rows get no button.
        if (fragment.isInEditMode()) {
            actionView.setVisibility(View.GONE);
        } else if (DownloadManager.STATUS_RUNNING == status
                || DownloadManager.STATUS_PENDING == status) {
            actionView.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.download_pause);
        } else if (DownloadManager.STATUS_PAUSED == status) {
            actionView.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.download_resume);
        } else if (DownloadManager.STATUS_FAILED == status) {
            actionView.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.retry_download);
        } else {
            actionView.setVisibility(View.GONE);
        }

        // The completion time is shown only for successful downloads outside edit mode.
        if (fragment.isInEditMode()) {
            v.findViewById(R.id.manage_download_complete_time).setVisibility(View.GONE);
        } else if (DownloadManager.STATUS_SUCCESSFUL == status) {
            setTextOf(v, R.id.manage_download_complete_time, formatLastModified());
            v.findViewById(R.id.manage_download_complete_time).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.manage_download_complete_time).setVisibility(View.GONE);
        }
    }

    /**
     * Times before midnight today are shown as a short date. Later ones are shown as a time of
     * day, in the device's 12- or 24-hour setting.
     */
    private String formatLastModified() {
        Date lastModified = new Date(mCursor.getLong(lastModifiedColumn));
        String lastModifiedText;
        if (lastModified.before(startOfToday())) {
            lastModifiedText = dateFormat.format(lastModified);
        } else {
            int flags = android.text.format.DateFormat.is24HourFormat(mContext) ?
                    DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME
                    : DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_SHOW_TIME;
            lastModifiedText = DateUtils.formatDateTime(mContext, lastModified.getTime(), flags);
        }

        return lastModifiedText;
    }

    /**
     * Midnight at the start of the current day in the default time zone.
     */
    private Date startOfToday() {
        Calendar calendar = new GregorianCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A negative total, meaning no known size, gives an empty string with no separator. Any other
     * total gives a localized size string, with " | " appended in completed display mode.
     */
    private String formatTotalSize() {
        long totalBytes = mCursor.getLong(totalSizeColumn);
        String result = "";
        if (totalBytes >= 0) {
            result = Formatter.formatFileSize(mContext, totalBytes);
            if (displayMode == DownloadManager.STATUS_SUCCESSFUL) {
                result += " | ";
            }
        }

        return result;
    }

    /**
     * Starts from the running string, which running rows and unlisted pause reasons keep. Pending
     * rows use the retry string, and failed rows get a specific text only for insufficient space.
     */
    private int getStatusStringRes() {
        int res = R.string.notification_download_running;
        switch (mCursor.getInt(statusColumn)) {
            case DownloadManager.STATUS_PENDING:
                res = R.string.notification_need_retry;
                break;

            case DownloadManager.STATUS_RUNNING:
                break;

            case DownloadManager.STATUS_PAUSED:
                switch (mCursor.getInt(reasonColumn)) {
                    case DownloadManager.PAUSED_WAITING_TO_RETRY:
                        res = R.string.download_waiting_for_retry;
                        break;
                    case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                        res = R.string.download_wating_for_network;
                        break;
                    case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                        res = R.string.download_queued_for_wifi;
                        break;
                    case 4:
                        res = R.string.download_waiting_for_wifi;
                        break;
                    case 5:
                        res = R.string.download_pause_insufficient_storage;
                        break;
                    default:
                        break;
                }
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                res = R.string.download_complete;
                break;

            case DownloadManager.STATUS_FAILED:
                switch (mCursor.getInt(reasonColumn)) {
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        res = R.string.download_error_insufficient_space;
                        break;
                    default:
                        res = R.string.download_failed;
                }
                break;

            default:
                // Any status outside the five handled ones aborts the bind with this exception.
                throw new IllegalStateException("Unknown status: " + mCursor.getInt(statusColumn));
        }
        return res;
    }

    /**
     * The icon is hidden first because item views are reused, so a row with no media type never
     * shows the previous row's icon. Invisible keeps its space in the layout.
     */
    private void loadFileIcon(View v) {
        String mediaType = mCursor.getString(mediaTypeColumn);
        ImageView icon = (ImageView) v.findViewById(R.id.manage_download_fileicon);
        icon.setVisibility(View.INVISIBLE);
        if (mediaType != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Asks which activities would open a file of this media type and borrows the first
            // match's icon. No match, or the generic binary type, gets the generic file icon.
            intent.setDataAndType(Uri.fromParts("file", "", null), mediaType);
            PackageManager pm = mContext.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() == 0 || mediaType.equals("application/octet-stream")) {
                icon.setImageResource(R.drawable.ic_generic_file);
            } else {
                ResolveInfo ri = list.get(0);
                icon.setImageDrawable(ri.activityInfo.loadIcon(pm));
            }
            icon.setVisibility(View.VISIBLE);
        }
    }

    private void setTextOf(View v, int textViewId, String value) {
        TextView tv = (TextView) v.findViewById(textViewId);
        tv.setVisibility(View.VISIBLE);
        tv.setText(value);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newItemView();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Repoints mCursor at the cursor the framework supplies, already positioned on this row,
        // before binding reads from it.
        mCursor = cursor;
        bindItemView(view, cursor.getPosition());
    }

}
