/*
 * Requests the voucher list for the activity's market type and splits it into two lists on the
 * used flag. buildConnection reads the market type and verify string from RechargeActivity,
 * parseResponse fills the task's own lists, and onSuccess hands them to the voucher page and the
 * exchange view. Every failure, and also an empty list of usable vouchers, puts a message in the
 * voucher page's emptyText.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the account's vouchers into VoucherFragment: unused ones to the voucher tab, used ones to
 * the exchange tab.
 */
class VoucherListTask extends ConnectionTask {
    final VoucherFragment fragment;
    private final ArrayList<VoucherStatus> vouchers = new ArrayList<VoucherStatus>();
    private final ArrayList<VoucherStatus> exchanged = new ArrayList<VoucherStatus>();

    VoucherListTask(VoucherFragment fragment) {
        // The fragment must be attached to a RechargeActivity, which supplies the session
        // callback.
        super(fragment.getActivity(), ((RechargeActivity) fragment.getActivity()).getCallback());
        this.fragment = fragment;
    }

    @Override
    protected Connection buildConnection() {
        RechargeActivity activity = (RechargeActivity) fragment.getActivity();
        HttpRequest request = new HttpRequest(mCallback, PaymentConstants.voucherListUrl);
        RequestParams params = new RequestParams(request);
        // marketType is always sent, even when the activity has none. verify is sent only when
        // non-empty.
        params.put("marketType", activity.getMarketType());
        if (!TextUtils.isEmpty(activity.getVerify())) {
            params.put("verify", activity.getVerify());
        }
        return request;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject json) {
        try {
            JSONArray list = json.getJSONArray("vouchers");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                VoucherStatus voucher = new VoucherStatus();
                voucher.mVoucherNum = item.getString("voucherId");
                voucher.mVoucherPrice = item.getLong("price");
                // used true becomes state 2 and false becomes state 0. For example, an entry with
                // price 500 and used false goes to vouchers as an idle voucher, while one with
                // used true goes to exchanged.
                voucher.mStatus = item.getBoolean("used") ? 2 : 0;
                (voucher.mStatus == 2 ? exchanged : vouchers).add(voucher);
            }
        } catch (JSONException e) {
            // A missing or mistyped field in any entry fails the whole list.
            return Connection.NetworkError.SERVER_ERROR;
        }
        return Connection.NetworkError.OK;
    }

    @Override
    protected boolean onFinish() {
        return fragment.isVisible();
    }

    @Override
    protected boolean onSuccess() {
        fragment.page.setItems(vouchers);
        // Both lists are set before the empty check, so the exchange tab is filled even when no
        // voucher is usable.
        fragment.exchangeView.setItems(exchanged);
        if (vouchers.isEmpty()) {
            return showError(R.string.pay_voucher_empty);
        }
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        return showError(R.string.recharge_error_network);
    }

    @Override
    protected boolean onServerError() {
        return showError(R.string.recharge_error_server);
    }

    @Override
    protected boolean onUnknownError() {
        return showError(R.string.recharge_error_unknown);
    }

    @Override
    protected boolean onErrorCode(int code) {
        return showError(code == 1992 ? R.string.recharge_error_verify
                : R.string.recharge_error_server);
    }

    private boolean showError(int resId) {
        // Only the voucher page's empty text is used here. The exchange page's empty text stays as
        // it is.
        fragment.emptyText.setText(resId);
        fragment.emptyText.setVisibility(View.VISIBLE);
        return true;
    }
}
