/*
 * Sets the exchange tab's title from the adapter's item count.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class ExchangeCountUpdater implements ExchangeCountListener {

    final VoucherExchangeView exchangeView;

    ExchangeCountUpdater(VoucherExchangeView adapterView) {
        exchangeView = adapterView;
    }

    @Override
    public void refreshTabTitle() {
        String title;
        int count = exchangeView.adapter.getCount();
        // A positive count goes into the counted title. Zero uses the empty title and also reveals
        // the empty-state text, which nothing in this class hides again.
        if (count > 0) {
            title = exchangeView.fragment.getString(R.string.pay_present_title, count);
        } else {
            title = exchangeView.fragment.getString(R.string.pay_present_title_empty);
            exchangeView.emptyText.setText(R.string.pay_present_empty);
            exchangeView.emptyText.setVisibility(View.VISIBLE);
        }
        // The tab is found by the ordinal of TabState.EXCHANGE, so the tab order must follow the
        // enum order.
        exchangeView.fragment.getSherlockActivity().getSupportActionBar()
                .getTabAt(VoucherFragment.TabState.EXCHANGE.ordinal()).setText(title);
    }

}
