/*
 * Polls the payment state of one charge order for RechargeResultFragment. buildConnection sends
 * the order id, parseResponse stores paid and balance, and onSuccess uses them to pick success,
 * timeout or another countdown. Every failure goes through showError, which shows a pending state
 * with the message and starts a countdown. The fragment keeps the denomination, the elapsed time
 * and the action button that this task reads and sets.
 */
package com.xiaomi.xmsf.payment;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether a recharge has been paid. Paid shows success with the new balance; unpaid counts
 * down to the next query, or shows the timeout once QUERY_TIMEOUT seconds have passed; a failed
 * query shows its message and leaves the next query to the user.
 */
class RechargeQueryTask extends ConnectionTask {
    static final int QUERY_INTERVAL = 10;
    static final int QUERY_TIMEOUT = 120;
    final RechargeResultFragment fragment;
    private final String rechargeId;
    /**
     * paid and balance are set by parseResponse and read by onSuccess.
     */
    private boolean paid;
    private long balance;

    RechargeQueryTask(RechargeResultFragment fragment, PaymentCallback callback,
            String rechargeId) {
        super(fragment.getActivity(), callback);
        this.fragment = fragment;
        this.rechargeId = rechargeId;
    }

    @Override
    protected void onBegin() {
        fragment.actionButton.setEnabled(false);
    }

    @Override
    protected boolean onFinish() {
        return fragment.isVisible();
    }

    @Override
    protected boolean onSuccess() {
        if (paid) {
            fragment.showSuccessStatus(fragment.denomination, balance);
        } else if (fragment.elapsedSeconds >= QUERY_TIMEOUT) {
            fragment.showFailedStatus(fragment.denomination, rechargeId);
        } else {
            fragment.startCountdown(true, QUERY_INTERVAL);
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
    protected boolean onAuthError() {
        return showError(R.string.payment_error_auth_description);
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

    /**
     * Shared by every failure path: a pending status with the chosen message, then a countdown of
     * QUERY_INTERVAL.
     */
    private boolean showError(int resId) {
        fragment.showPendingStatus(fragment.denomination, fragment.getString(resId));
        // Errors never reach the timeout check in onSuccess, so a run of failed queries keeps
        // showing pending however long has passed.
        fragment.startCountdown(false, QUERY_INTERVAL);
        return true;
    }

    @Override
    protected Connection buildConnection() {
        HttpRequest request = new HttpRequest(mCallback, PaymentConstants.rechargeQueryUrl);
        // The charge order id is the only parameter sent.
        new RequestParams(request).put("chargeOrderId", rechargeId);
        return request;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject json) {
        try {
            // Both keys are required even when unpaid, so a missing balance turns the whole answer
            // into a server error.
            paid = json.getBoolean("paid");
            balance = json.getLong("balance");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        return Connection.NetworkError.OK;
    }
}
