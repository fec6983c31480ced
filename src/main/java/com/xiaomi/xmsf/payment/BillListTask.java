/*
 * Drives a bill-list page load through ConnectionTask's hooks, all of which write straight into
 * BillListFragment's views and its loading flag. onBegin sets the flag and shows a spinner.
 * onFinish clears the flag and hides the spinners if the fragment is still visible. Each error
 * hook puts its message in emptyText. setPage must be called before the task runs, since page
 * chooses between first-load and load-more handling.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.model.PaymentCallback;

/**
 * Base for bill list loads. Page 1 is a first load shown in the full-screen empty view. Any
 * other page is a load more at the list end.
 */
public abstract class BillListTask extends ConnectionTask {
    final BillListFragment fragment;
    /**
     * Defaults to 0, which isFirstPage treats as a load more, not a first load.
     */
    protected int page;
    /**
     * Stored for subclasses; nothing in this class reads the dates.
     */
    protected String startDate;
    protected String endDate;

    public BillListTask(BillListFragment fragment,
            PaymentCallback callback) {
        super(fragment.getActivity(), callback);
        this.fragment = fragment;
    }

    protected void setPage(String startDate, String endDate, int page) {
        this.page = page;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected void onBegin() {
        // loading stays true until onFinish clears it.
        fragment.loading = true;
        // A first load hides the list and any old error text behind the empty view's progress bar;
        // a later page only shows the indicator under the list.
        if (isFirstPage()) {
            fragment.listView.setVisibility(View.GONE);
            fragment.mEmptyView.setVisibility(View.VISIBLE);
            fragment.mProgressBar.setVisibility(View.VISIBLE);
            fragment.emptyText.setVisibility(View.GONE);
        } else {
            fragment.loadMoreIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean onFinish() {
        // loading is cleared before the visibility check so a hidden fragment is not left marked
        // as loading.
        fragment.loading = false;
        // Returns true only when the views were updated, that is, when the fragment is still
        // visible.
        boolean result = false;
        if (fragment.isVisible()) {
            fragment.mProgressBar.setVisibility(View.GONE);
            fragment.loadMoreIndicator.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    @Override
    protected boolean onNetworkError() {
        fragment.emptyText.setText(R.string.payment_error_network_description);
        // The error text is always set but shown only on a first load. During load more it stays
        // hidden.
        if (isFirstPage()) {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
        // Every error hook returns true, whatever the page.
        return true;
    }

    @Override
    protected boolean onServerError() {
        fragment.emptyText.setText(R.string.payment_error_server_description);
        if (isFirstPage()) {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    protected boolean onAuthError() {
        fragment.emptyText.setText(R.string.payment_error_auth_description);
        if (isFirstPage()) {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    protected boolean onUnknownError() {
        fragment.emptyText.setText(R.string.payment_error_payment_description);
        if (isFirstPage()) {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    protected boolean onErrorCode(int error) {
        // 1992 has its own message. All other codes reuse the server error text.
        if (mErrorCode == 1992) {
            fragment.emptyText.setText(R.string.recharge_error_verify);
        } else {
            fragment.emptyText.setText(R.string.payment_error_server_description);
        }
        if (isFirstPage()) {
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Example: setPage(start, end, 1) makes this true; page 2 or more makes it false.
     */
    protected boolean isFirstPage() {
        return page == 1;
    }

}
