/*
 * List screen that shows charge orders. It reads the market type and verify values from its
 * arguments, lets BillListFragment build the layout, attaches a MarketListAdapter and supplies a
 * ChargeListTask to load the list.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

public class MarketSelectFragment extends BillListFragment {

    MarketListAdapter adapter;
    String marketType;
    String marketVerify;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created, because both values are read before
        // the base layout exists.
        marketType = getArguments().getString("payment_market_type");
        marketVerify = getArguments().getString("payment_market_verify");
        // listView is used only after this call returns, so the adapter setup depends on the base
        // class building the layout first.
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new MarketListAdapter(getActivity());
        listView.setAdapter(adapter);
        getSherlockActivity().getSupportActionBar().setTitle(R.string.pay_market_select_title);
        return layout;
    }

    @Override
    protected BillListTask createTask(PaymentCallback callback) {
        // Hands the base class a ChargeListTask bound to this fragment.
        return new ChargeListTask(this, callback);
    }

}
