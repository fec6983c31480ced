/*
 * Shows the account summary and opens the next screens. onCreateView looks up the views, sets up
 * the market adapter and then starts a RechargeBalanceTask, which fills the package-private fields
 * below and switches the views. The recharge button starts a new RechargeActivity with this
 * fragment's arguments, and a market row opens MarketSelectFragment for that market.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.xiaomi.xmsf.payment.model.PaymentCallback;

import java.util.ArrayList;

/**
 * The wallet centre: balance, voucher count, a recharge button and the markets, each of which
 * opens its charge records.
 */
public class RechargeFragment extends SherlockFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Written by RechargeBalanceTask. It is false while loading or after a failure, and true once
     * a response is shown.
     */
    boolean mHasResult;
    View mProgressBar;
    TextView emptyText;
    TextView balanceView;
    View submitButton;
    TextView voucherCountView;
    /**
     * balance, voucherCount and marketItems are filled by the task's parseResponse, and onSuccess
     * then shows them.
     */
    long balance;
    int voucherCount;
    ArrayList<PaymentItem> marketItems;
    MiliCenterAdapter marketAdapter;
    private PaymentCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Arguments must be set. A missing session gives a null callback, which is passed on to
        // the task.
        callback = (PaymentCallback) getArguments().getParcelable("payment_session");
        View rootView = inflater.inflate(R.layout.fragment_mili_center, container, false);
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        balanceView = (TextView) rootView.findViewById(R.id.text_balance);
        voucherCountView = (TextView) rootView.findViewById(R.id.text_voucher_count);
        submitButton = rootView.findViewById(R.id.button_recharge);
        submitButton.setOnClickListener(this);
        marketAdapter = new MiliCenterAdapter(getActivity());
        ListView markets = (ListView) rootView.findViewById(R.id.list_markets);
        markets.setAdapter(marketAdapter);
        markets.setOnItemClickListener(this);
        getSherlockActivity().getSupportActionBar().setTitle(R.string.wallet_center_title);
        // The task is started after every view is found, because its onBegin hides and shows them
        // straight away.
        new RechargeBalanceTask(this, callback).execute();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), RechargeActivity.class);
        intent.putExtras(getArguments());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is a copy, so setting the market type below leaves this fragment's own arguments
        // unchanged.
        Bundle args = new Bundle(getArguments());
        args.putString("payment_market_type", marketAdapter.getItem(position).primaryText);
        MarketSelectFragment fragment = new MarketSelectFragment();
        fragment.setArguments(args);
        // The transaction goes on the back stack, so back returns to this list.
        getFragmentManager().beginTransaction().replace(R.id.center_content, fragment)
                .addToBackStack(null).commit();
    }
}
