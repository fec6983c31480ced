/*
 * Watches a bill list's scroll position and asks BillListFragment for the next page at the end,
 * unless a load is already running.
 */
package com.xiaomi.xmsf.payment;

import android.widget.AbsListView;

/**
 * Loads the next page of a bill list when its last row comes into view.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final BillListFragment fragment;

    LoadMoreScrollListener(BillListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: with 10 rows, first visible 6 and 4 visible, 6+4 ≥ 10 loads. An empty list
        // never triggers, and the loading flag that BillListTask sets stops repeat calls during
        // one load.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !fragment.loading) {
            fragment.loadNextPage();
        }
    }
}
