/*
 * onCreate builds the downloads screen: a ViewPager whose id is the container for two
 * DownloadFragment pages, one per DISPLAY_MODES entry, kept in pages in that order for
 * DownloadPagerAdapter. The activity also relays its action mode start and finish to every page
 * that has a view.
 */
package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads screen: a ViewPager of two DownloadFragment pages, downloads in progress and
 * completed ones. Each page is added detached; DownloadPagerAdapter attaches the pages it shows.
 */
public class NewDownloadList extends SherlockFragmentActivity {
    /**
     * Index 0 is the in-progress page, since any mode but STATUS_SUCCESSFUL selects the unfinished
     * rows; index 1 is the completed page.
     */
    private static final int[] DISPLAY_MODES = {0, DownloadManager.STATUS_SUCCESSFUL};

    final List<DownloadFragment> pages = new ArrayList<DownloadFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setId(R.id.download_pages);
        setContentView(pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < DISPLAY_MODES.length; i++) {
            // After re-creation the fragment manager still holds the tagged pages, so they are
            // reused instead of being added a second time.
            DownloadFragment page = (DownloadFragment) fragmentManager.findFragmentByTag("page" + i);
            if (page == null) {
                page = DownloadFragment.newInstance(DISPLAY_MODES[i]);
                transaction.add(R.id.download_pages, page, "page" + i);
            }
            // New and restored pages alike are detached, so none shows a view until the pager
            // adapter attaches it.
            transaction.detach(page);
            pages.add(page);
        }
        transaction.commit();
        pager.setAdapter(new DownloadPagerAdapter(this));
    }

    /**
     * The list's multi-select action mode is the pages' edit mode.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        reportEditMode(true);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        reportEditMode(false);
    }

    private void reportEditMode(boolean editMode) {
        for (DownloadFragment page : pages) {
            // A detached page has no view and gets no notice.
            if (page.getView() == null) {
                continue;
            }
            if (editMode) {
                page.editModeCallback.onEnterEditMode();
            } else {
                page.editModeCallback.onExitEditMode();
            }
        }
    }
}
