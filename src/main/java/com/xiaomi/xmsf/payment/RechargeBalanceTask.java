/*
 * Fetches the account summary for RechargeFragment through the ConnectionTask callbacks.
 * buildConnection sends an auth-required request to the balance URL. parseResponse writes the
 * balance, voucher count and market list straight into the fragment's package-private fields, and
 * onSuccess shows them. The error callbacks only set emptyText's message, while onBegin and
 * onFinish switch between the spinner and that text. The fragment owns the views and the data, and
 * this task only writes to them.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.model.PaymentCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the balance, voucher count and market list into the owning RechargeFragment, and switches
 * its views between the loading, error and result states.
 */
class RechargeBalanceTask extends ConnectionTask {

    final RechargeFragment owner;

    /**
     * The fragment must be attached when the task is built, because its activity is the context
     * given to ConnectionTask.
     */
    public RechargeBalanceTask(RechargeFragment owner, PaymentCallback callback) {
        super(owner.getActivity(), callback);
        this.owner = owner;
    }

    @Override
    protected void onBegin() {
        // Cleared here and set again only in onSuccess, so it is true only after a response has
        // been parsed and shown.
        owner.mHasResult = false;
        // Everything but the spinner is hidden while the request runs.
        owner.mProgressBar.setVisibility(View.VISIBLE);
        owner.emptyText.setVisibility(View.GONE);
        owner.balanceView.setVisibility(View.GONE);
        owner.submitButton.setVisibility(View.GONE);
        owner.voucherCountView.setVisibility(View.GONE);
    }

    @Override
    protected boolean onFinish() {
        // When the fragment is not visible, returning false leaves every view as it is.
        if (!owner.isVisible()) {
            return false;
        }
        owner.mProgressBar.setVisibility(View.GONE);
        // emptyText is made visible here whatever the outcome. The error callbacks below only
        // choose its message.
        owner.emptyText.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        owner.emptyText.setText(R.string.pay_error_network);
        return true;
    }

    @Override
    protected boolean onServerError() {
        owner.emptyText.setText(R.string.pay_error_server);
        return true;
    }

    @Override
    protected boolean onTimeoutError() {
        owner.emptyText.setText(R.string.pay_error_timeout);
        return true;
    }

    @Override
    protected boolean onUnknownError() {
        owner.emptyText.setText(R.string.pay_error_unknown);
        return true;
    }

    @Override
    protected boolean onErrorCode(int resultCode) {
        // Result code 1992 gets its own verify message. Every other code falls back to the
        // server-error text.
        if (resultCode == 1992) {
            owner.emptyText.setText(R.string.pay_error_verify);
        } else {
            owner.emptyText.setText(R.string.pay_error_server);
        }
        return false;
    }

    @Override
    protected boolean onSuccess() {
        owner.mHasResult = true;
        owner.submitButton.setVisibility(View.VISIBLE);
        owner.balanceView.setVisibility(View.VISIBLE);
        // formatMoney turns the stored long into the amount text that fills the pay_balance_value
        // string.
        String balance = PaymentConstants.formatMoney(owner.balance);
        owner.balanceView.setText(owner.getActivity().getString(R.string.pay_balance_value, balance));
        owner.voucherCountView.setText(owner.getString(R.string.pay_voucher_count, owner.voucherCount));
        // The text is set even when the count is zero or negative, but the line is hidden then.
        owner.voucherCountView.setVisibility(owner.voucherCount <= 0 ? View.GONE : View.VISIBLE);
        // The adapter is left with its previous items when there is no list.
        if (owner.marketItems != null) {
            // Markets reach the list through the adapter. RechargeFragment later reads the clicked
            // item's primaryText as its market type.
            owner.marketAdapter.setItems(owner.marketItems);
        }
        return true;
    }

    @Override
    protected Connection buildConnection() {
        // The request is built on the session callback passed to the constructor.
        HttpRequest request = new HttpRequest(mCallback, PaymentConstants.ACCOUNT_BALANCE_URL);
        request.setAuthRequired(true);
        return request;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject response) {
        // A fresh list is assigned before parsing. A failed parse leaves a partial or empty list,
        // not the previous one.
        owner.marketItems = new ArrayList<PaymentItem>();
        try {
            owner.balance = response.getLong("balance");
            // voucher is optional and defaults to 0. A missing balance or markets entry ends in
            // SERVER_ERROR.
            owner.voucherCount = response.optInt("voucher", 0);
            // markets may be an empty array, which leaves the list empty and still succeeds.
            JSONArray markets = response.getJSONArray("markets");
            for (int i = 0; i < markets.length(); ++i) {
                PaymentItem item = new PaymentItem();
                JSONObject market = markets.getJSONObject(i);
                // Each market maps name to mLabel, id to primaryText and icon to secondaryText.
                // For example, {name: A, id: m1, icon: x} gives a row labelled A whose market type
                // is m1.
                item.mLabel = market.getString("name");
                item.primaryText = market.getString("id");
                item.secondaryText = market.getString("icon");
                // A market with an empty name or id rejects the whole response. icon may be empty.
                if (TextUtils.isEmpty(item.mLabel) || TextUtils.isEmpty(item.primaryText)) {
                    return Connection.NetworkError.SERVER_ERROR;
                }
                owner.marketItems.add(item);
            }
        } catch (JSONException ex) {
            // Any key that is missing, or whose value cannot be read as the asked type, lands
            // here.
            return Connection.NetworkError.SERVER_ERROR;
        }
        return Connection.NetworkError.OK;
    }

}
