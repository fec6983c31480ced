/*
 * Robolectric tests for the download list screen that run against a real DownloadProvider, so each
 * download is a row in its database. Helpers enqueue downloads through DownloadManager and then
 * rewrite their status, sizes and file path. They start the activity that the view-downloads
 * intent resolves to and find on-screen rows by title. Each test checks both the text a row shows
 * and the status left in the provider, which status reads back. Page 0 lists active and failed
 * downloads and page 1 completed ones, as the tests use them.
 */
package com.android.providers.downloads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Downloads;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.downloads.DownloadProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registering the empty shadow here takes Robolectric's default DownloadManager shadow out of the
 * way for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewDownloadListTest.PlatformDownloadManager.class)
public class NewDownloadListTest {
    /** The framework's own DownloadManager, run on the stand-in provider instead of Robolectric's shadow. */
    @Implements(DownloadManager.class)
    public static class PlatformDownloadManager {
    }

    private Application app;
    /**
     * Set by start; list and idle read this activity's fragments and window, so they must run
     * after start.
     */
    private NewDownloadList activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under the "downloads" authority that the Downloads.Impl URIs use;
        // without it, enqueue and every query here would reach no provider.
        Robolectric.setupContentProvider(DownloadProvider.class, "downloads");
    }

    /**
     * Enqueue only creates the row, so the update then forces the wanted status, 50 of 200 bytes
     * and the _data path; rowsShowStatusAndPauseReason passes a null title.
     */
    private long download(String title, int status, String file) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://downloads.invalid/" + title));
        long id = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request.setTitle(title).setMimeType("text/plain"));
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("total_bytes", 200);
        values.put("current_bytes", 50);
        values.put("_data", file);
        // The id is matched as a string selection argument, built by concatenation.
        app.getContentResolver().update(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, values, "_id=?", new String[]{"" + id});
        return id;
    }

    /**
     * Returns -1 when no undeleted row has the id, so a download that was removed and one only
     * marked deleted both read as -1.
     */
    private int status(long id) {
        Cursor c = app.getContentResolver().query(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, new String[]{"status"}, "_id=? AND deleted=0", new String[]{"" + id}, null);
        int status = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return status;
    }

    /** Starts the screen as Android does for the view-downloads intent, and returns the page's list. */
    private ListView start(int page) throws Exception {
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // The activity class comes from the manifest's resolution of the intent, so the test
        // drives whichever NewDownloadList subclass is registered; asSubclass throws if it is not
        // one.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        activity = (NewDownloadList) Robolectric.buildActivity(Class.forName(name).asSubclass(NewDownloadList.class), intent).setup().get();
        // Lets the list's data load and the rows lay out before the caller looks for them.
        idle();
        return list(page);
    }

    private ListView list(int page) {
        // Each page fragment's root is a ViewGroup whose first child is the ListView.
        return (ListView) ((ViewGroup) activity.pages.get(page).getView()).getChildAt(0);
    }

    private void idle() {
        // Runs queued main-thread work, then measures and lays out the window at exactly 480 by
        // 800, because a ListView only creates child rows during layout; without this
        // getChildCount stays 0 and row finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /**
     * Searches only the rows currently on screen, so every title a test looks for must fit in the
     * 800-pixel window; a missing title fails with the title in the message.
     */
    private View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.manage_download_item_name).equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row's action button and idles so the provider change reaches the list. It then
     * finds the row again, because the list may have rebound its views, and returns the button's
     * new label.
     */
    private String clickAction(ListView list, String title) {
        row(list, title).findViewById(R.id.manage_download_button).performClick();
        idle();
        return text(row(list, title), R.id.manage_download_button);
    }

    @Test
    public void actionButtonPausesResumesAndRetries() throws Exception {
        long running = download("running", Downloads.Impl.STATUS_RUNNING, null);
        long failed = download("failed", 404, null);
        ListView list = start(0);
        // 50 of 200 bytes gives 50 / 200 × 100 = 25.0, shown with one decimal and a percent sign.
        assertEquals("25.0%", text(row(list, "running"), R.id.manage_download_statusbar_row_left));

        // The label names the next action, so after a click that pauses it reads Resume and the
        // provider holds STATUS_PAUSED_BY_APP.
        assertEquals("Resume", clickAction(list, "running"));
        assertEquals(Downloads.Impl.STATUS_PAUSED_BY_APP, status(running));
        assertEquals("Pause", clickAction(list, "running"));
        assertEquals(Downloads.Impl.STATUS_RUNNING, status(running));

        // Status 404 counts as failed: the button offers Retry, and retrying puts the download
        // back to STATUS_PENDING with a Pause label.
        assertEquals("Retry", text(row(list, "failed"), R.id.manage_download_button));
        assertEquals("Pause", clickAction(list, "failed"));
        assertEquals(Downloads.Impl.STATUS_PENDING, status(failed));
    }

    @Test
    public void pausedDownloadWithoutNetworkStaysPausedWithToast() throws Exception {
        long paused = download("paused", Downloads.Impl.STATUS_PAUSED_BY_APP, null);
        ListView list = start(0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the screen has started, so only the resume click meets
        // the missing active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The click leaves the label and the status as they were and shows a wait_for_network
        // toast instead of resuming.
        assertEquals("Resume", clickAction(list, "paused"));
        assertEquals(Downloads.Impl.STATUS_PAUSED_BY_APP, status(paused));
        assertEquals(app.getString(R.string.wait_for_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowStatusAndPauseReason() throws Exception {
        download("pending", Downloads.Impl.STATUS_PENDING, null);
        download("retry", Downloads.Impl.STATUS_WAITING_TO_RETRY, null);
        download("network", Downloads.Impl.STATUS_WAITING_FOR_NETWORK, null);
        download("wifi", Downloads.Impl.STATUS_QUEUED_FOR_WIFI, null);
        // A download with no title is listed as "Downloading file", the title the expected table
        // uses for it.
        download(null, 404, null);
        ListView list = start(0);
        // Each entry is title, left status text and button label; only the pending row shows a
        // percentage, while the waiting states show their reason with Resume.
        String[][] expected = {{"pending", "25.0%", "Pause"}, {"retry", "Waiting to retry", "Resume"},
                {"network", "Waiting for network", "Resume"}, {"wifi", "Queued for Wi-Fi", "Resume"},
{"Downloading file", "Download failed", "Retry"}};
        for (String[] e : expected) {
            View row = row(list, e[0]);
            assertEquals(e[1], text(row, R.id.manage_download_statusbar_row_left));
            assertEquals(e[2], text(row, R.id.manage_download_button));
        }
        // A failed row hides its progress bar.
        assertEquals(View.GONE, row(list, "Downloading file").findViewById(R.id.manage_download_progress).getVisibility());
    }

    @Test
    public void multiSelectOpensSelectsAllAndCancels() throws Exception {
        // Status 200 with a file path makes these completed downloads, which appear on page 1.
        download("a.txt", 200, "/sdcard/a.txt");
        download("b.txt", 200, "/sdcard/b.txt");
        ListView list = start(1);
        View row = row(list, "b.txt");
        // Outside edit mode a completed row shows its completion time and no action button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.manage_download_complete_time).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.manage_download_item_action).getVisibility());

        // Checking any row starts the list's multi-choice action mode, which turns on the page's
        // edit mode and adds the row to selectedItems.
        list.setItemChecked(0, true);
        idle();
        DownloadFragment page = activity.pages.get(1);
        assertTrue(page.isInEditMode());
        assertEquals(1, page.selectedItems.size());
        assertEquals(View.GONE, row(list, "b.txt").findViewById(R.id.manage_download_complete_time).getVisibility());
        // The ListView keeps its ActionMode in a private field, read here by reflection to reach
        // the menu.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertTrue(mode.getMenu().findItem(R.id.primary_download_menu_item).isEnabled());

        // With one completed row selected, the primary item opens it with ACTION_VIEW and the
        // download's MIME type.
        mode.getMenu().performIdentifierAction(R.id.primary_download_menu_item, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());

        // button2 toggles the selection: with one row checked it selects both, and pressed again
        // once all are checked it clears them.
        mode.getMenu().performIdentifierAction(android.R.id.button2, 0);
        assertEquals(2, page.selectedItems.size());
        list.setItemChecked(1, true);
        mode.getMenu().performIdentifierAction(android.R.id.button2, 0);
        assertTrue(page.selectedItems.isEmpty());
        // button1 closes the action mode, which leaves edit mode with nothing selected.
        mode.getMenu().performIdentifierAction(android.R.id.button1, 0);
        idle();
        assertFalse(page.isInEditMode());
        assertTrue(page.selectedItems.isEmpty());
    }

    @Test
    public void deleteRemovesSelectedDownloadsAndFailedRowsFile() throws Exception {
        File file = new File(app.getFilesDir(), "c.bin");
        file.createNewFile();
        long kept = download("kept", 200, "/sdcard/kept.txt");
        long selected = download("selected", 200, "/sdcard/selected.txt");
        long failed = download("failed", 404, file.getPath());
        // AsyncTask work runs on the calling thread, so the deletion has finished by the following
        // idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListView list = start(1);

        // The row is checked at the position of its own view rather than at an assumed index.
        list.setItemChecked(list.getPositionForView(row(list, "selected")), true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        // The secondary item asks for confirmation; the positive button deletes only the checked
        // download, toasts the count of one and ends edit mode.
        mode.getMenu().performIdentifierAction(R.id.secondary_download_menu_item, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(-1, status(selected));
        assertEquals(200, status(kept));
        assertEquals(app.getString(R.string.download_deleting, 1), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.pages.get(1).isInEditMode());

        list = list(0);
        // On page 0, clicking the failed row opens a dialog whose negative button deletes both the
        // download and the file named in its _data.
        list.performItemClick(row(list, "failed"), 0, failed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-1, status(failed));
        assertFalse(file.exists());
    }

    @Test
    public void pageThatLeavesIsDroppedAndItsDeleteStillEnds() throws Exception {
        long running = download("running", Downloads.Impl.STATUS_RUNNING, null);
        List<Runnable> deletes = new ArrayList<>();
        // Background work is collected instead of run, so the deletion stays in flight while the
        // page is taken away.
        ShadowPausedAsyncTask.overrideExecutor(deletes::add);
        ListView list = start(0);
        list.setItemChecked(0, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.secondary_download_menu_item, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A progress dialog stays up while the queued deletion has not run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Removing the fragment from pages and notifying the pager's adapter makes the ViewPager
        // detach it; the fragment manager removal below then drops it entirely before the deletion
        // runs.
        DownloadFragment page = activity.pages.remove(0);
        ((ViewPager) activity.findViewById(R.id.download_pages)).getAdapter().notifyDataSetChanged();
        idle();
        assertTrue(page.isDetached());
        activity.getSupportFragmentManager().beginTransaction().remove(page).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs the deferred deletion after its page is gone: the download must still be deleted
        // and the progress dialog dismissed.
        deletes.remove(0).run();
        idle();
        assertEquals(-1, status(running));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
