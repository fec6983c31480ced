/*
 * Wraps the exchange page of VoucherFragment: a VoucherListPage on the exchange list plus its
 * empty text. VoucherListTask fills it with the used vouchers.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The exchange tab: the vouchers already exchanged for balance. Its tab title counts them.
 */
class VoucherExchangeView {
    final VoucherFragment fragment;
    final VoucherListPage adapter;
    final TextView emptyText;
    private final ExchangeCountListener countListener = new ExchangeCountUpdater(this);

    VoucherExchangeView(VoucherFragment fragment, View root) {
        this.fragment = fragment;
        adapter = new VoucherListPage(fragment.getActivity());
        ((ListView) root.findViewById(R.id.exchange_list)).setAdapter(adapter);
        emptyText = (TextView) root.findViewById(R.id.exchange_empty);
    }

    /**
     * Replacing the list always refreshes the tab title through ExchangeCountUpdater.
     */
    void setItems(ArrayList<VoucherStatus> items) {
        adapter.setItems(items);
        countListener.refreshTabTitle();
    }
}
