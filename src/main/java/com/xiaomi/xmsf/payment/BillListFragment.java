/*
 * Base for a paged bill list whose request task each subclass supplies through createTask.
 * onCreateView reads the payment session from the arguments, binds the list, progress bars and
 * empty view, attaches the scroll listener built from this fragment, and at once requests page 1
 * for the range from a fixed start day to today. loadFirstPage resets page and stores the date
 * range, and loadNextPage reuses that range, so a next-page call only makes sense after a
 * first-page call. Both loads do nothing while loading is true.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

import java.util.Calendar;

public abstract class BillListFragment extends com.actionbarsherlock.app.SherlockFragment {
    protected ProgressBar mProgressBar, loadMoreIndicator;
    protected View mEmptyView;
    protected PaymentCallback session;
    protected ListView listView;
    protected TextView emptyText;
    protected String startDate, endDate;
    boolean loading = false;
    /**
     * Page numbers start at 1: loadFirstPage sets 1 and each loadNextPage adds one before building
     * the task, so the first next-page call requests page 2.
     */
    protected int page;
    private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        session = (PaymentCallback) getArguments().getParcelable("payment_session");
        View rootView = inflater.inflate(R.layout.list_payment_bills, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_bills);
        listView.setOnScrollListener(scrollListener);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        loadMoreIndicator = (ProgressBar) rootView.findViewById(R.id.next_progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        mEmptyView = rootView.findViewById(R.id.empty);
        listView.setEmptyView(mEmptyView);

        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, including the time of day, before the fixed start day is
        // set.
        calendar.clear();
        calendar.set(2012, Calendar.OCTOBER, 1);
        String start = formatDate(calendar.getTimeInMillis());
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH),
                day = calendar.get(Calendar.DATE);
        // Copying out year, month and day and setting them on a cleared calendar drops the current
        // time of day, so end marks the start of today.
        calendar.clear();
        calendar.set(year, month, day);
        String end = formatDate(calendar.getTimeInMillis());
        loadFirstPage(start, end);
        return rootView;
  }

    protected void loadFirstPage(String start, String end) {
        if (!loading) {
            page = 1;
            startDate = start;
            endDate = end;
            BillListTask task = createTask(session);
            task.setPage(startDate, endDate, page);
            task.execute();
        }
    }

    protected void loadNextPage() {
        if (!loading) {
            page++;
            BillListTask task = createTask(session);
            task.setPage(startDate, endDate, page);
            task.execute();
        }
    }

    protected String formatDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return DateFormat.format("yyyy-MM-dd", calendar).toString();
    }

    /**
     * Called once per load with the stored session; the returned task gets the range and page
     * through setPage before execute.
     */
    protected abstract BillListTask createTask(PaymentCallback session);
}
