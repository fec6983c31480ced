/*
 * Submits a payment order, optionally with an auth token, and moves the PaymentView through
 * progress, success and error states. buildConnection sends the order info and the token. The
 * parse hooks read an optional balance and the result object into fields, which the success and
 * error hooks then use to update the view and set the confirm button's listener. onSuccess reports
 * the result through the callback and finishes the activity. The error paths leave the activity
 * open with a listener that carries the matching code or keeps the default.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentCallback;
import com.xiaomi.xmsf.payment.model.PaymentOrder;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentResultTask extends ConnectionTask {
    final PaymentView view;
    private PaymentOrder order;
    private String authToken;
    /**
     * The result object as JSON text, or null if the reply had none. It is returned on success and
     * attached to some error listeners.
     */
    private String paymentResult;
    /**
     * parseBalance sets -1 when the reply has no balance, and the balance text is only updated for
     * values of zero or more.
     */
    private long balance;

    /**
     * Without a token, buildConnection sends no auth parameter.
     */
    public PaymentResultTask(
            PaymentView view, PaymentCallback paymentCallback, PaymentOrder order) {
        super(view.getContext(), paymentCallback);
        this.view = view;
        this.order = order;
        authToken = null;
    }

    public PaymentResultTask(
            PaymentView view, PaymentCallback paymentCallback, PaymentOrder order,
            String authToken) {
        super(view.getContext(), paymentCallback);
        this.view = view;
        this.order = order;
        this.authToken = authToken;
    }

    @Override
    protected void onBegin() {
        // Puts the view in the same disabled, in-progress state as LoginTask's pre-execute step,
        // so it looks the same whether or not login came first.
        view.mErrorPanel.setVisibility(View.GONE);
        view.mProgressPanel.setVisibility(View.VISIBLE);
        view.mProgressText.setText(R.string.pay_process);
        view.mErrorFooter.setVisibility(View.GONE);
        view.mConfirmButton.setEnabled(false);
        view.mSecondaryButton.setEnabled(false);
        view.mRetryButton.setEnabled(false);
        view.mPendingButton.setEnabled(false);
    }

    @Override
    protected boolean onFinish() {
        // Restores the icon, title and description that the pending-code branch hides, and leaves
        // confirm as the only visible button.
        view.mErrorPanel.setVisibility(View.GONE);
        view.mErrorIcon.setVisibility(View.VISIBLE);
        view.mErrorTitle.setVisibility(View.VISIBLE);
        view.mErrorDescription.setVisibility(View.VISIBLE);
        view.mProgressPanel.setVisibility(View.GONE);
        view.mErrorFooter.setVisibility(View.GONE);
        view.mConfirmButton.setEnabled(true);
        view.mSecondaryButton.setEnabled(true);
        view.mRetryButton.setEnabled(true);
        view.mPendingButton.setEnabled(true);
        view.mConfirmButton.setVisibility(View.VISIBLE);
        view.mSecondaryButton.setVisibility(View.GONE);
        view.mRetryButton.setVisibility(View.GONE);
        view.mPendingButton.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        view.mErrorPanel.setVisibility(View.VISIBLE);
        view.mErrorTitle.setText(R.string.payment_error_network_title);
        view.mErrorDescription.setText(R.string.payment_error_network_description);
        // Only network failures add the retry button; onUnknownError also reaches this path.
        view.mRetryButton.setVisibility(View.VISIBLE);
        view.mConfirmButton.setOnClickListener(new ErrorClickListener(view, 3, "network error"));
        return true;
    }

    @Override
    protected boolean onServerError() {
        view.mErrorPanel.setVisibility(View.VISIBLE);
        view.mErrorTitle.setText(R.string.payment_error_server_title);
        view.mErrorDescription.setText(R.string.payment_error_server_description);
        // Server errors offer no retry; confirm reports code 6.
        view.mConfirmButton.setOnClickListener(new ErrorClickListener(view, 6, "server error"));
        return true;
    }

    @Override
    protected boolean onAuthError() {
        view.mErrorPanel.setVisibility(View.VISIBLE);
        view.mErrorTitle.setText(R.string.payment_error_auth_title);
        view.mErrorDescription.setText(R.string.payment_error_auth_description);
        // Auth failures report code 5 through the confirm button.
        view.mConfirmButton.setOnClickListener(new ErrorClickListener(view, 5, "authentication error"));
        return true;
    }

    @Override
    protected boolean onUnknownError() {
        // Unknown failures are shown and coded exactly like network failures, code 3.
        return onNetworkError();
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // A refused payment may still carry a balance, which is shown when it is zero or more.
        if (balance >= 0) {
            String balanceStr = PaymentConstants.formatBalance(balance);
            view.mBalanceText.setText(view.getContext().getString(R.string.payment_current_balance, balanceStr));
        }
        // Stays null when no result object came back, so the two branches that pass it on may hand
        // over a null Bundle.
        Bundle result = null;
        if (paymentResult != null) {
            result = new Bundle();
            result.putString("payment_payment_result", paymentResult);
        }
        // Codes 1985 and 2001 keep the default confirm listener instead of an error code. 1985
        // shows retry, and 2001 shows the pending button with only the title.
        if (mErrorCode == 1985) {
            view.mErrorPanel.setVisibility(View.VISIBLE);
            view.mErrorTitle.setText(R.string.payment_error_unsetteled_title);
            view.mErrorDescription.setText(R.string.payment_error_unsetteled_description);
            view.mErrorFooter.setVisibility(View.VISIBLE);
            view.mRetryButton.setVisibility(View.VISIBLE);
            view.mConfirmButton.setOnClickListener(view.mDefaultClickListener);
        } else if (mErrorCode == 2001) {
            view.mErrorPanel.setVisibility(View.VISIBLE);
            view.mErrorIcon.setVisibility(View.GONE);
            view.mErrorDescription.setVisibility(View.GONE);
            view.mErrorTitle.setText(R.string.payment_error_pending_title);
            view.mPendingButton.setVisibility(View.VISIBLE);
            view.mConfirmButton.setOnClickListener(view.mDefaultClickListener);
        } else if (mErrorCode == 1986) {
            view.mErrorPanel.setVisibility(View.VISIBLE);
            view.mErrorTitle.setText(R.string.payment_error_duplicate_purchase_title);
            view.mErrorDescription.setText(R.string.payment_error_duplicate_purchase_description);
            view.mConfirmButton.setOnClickListener(new ErrorClickListener(view, 7, "duplicate purchase"));
        } else if (mErrorCode == 1990) {
            view.mErrorPanel.setVisibility(View.VISIBLE);
            view.mErrorTitle.setText(R.string.payment_error_account_mismatch_title);
            view.mErrorDescription.setText(R.string.payment_error_account_mismatch_description);
            view.mConfirmButton.setOnClickListener(
                    new ErrorClickListener(view, 8, "user id mismatch", result));
        } else if (mErrorCode == 1991) {
            view.mErrorPanel.setVisibility(View.VISIBLE);
            view.mErrorTitle.setText(R.string.payment_error_invalid_order_title);
            view.mErrorDescription.setText(R.string.payment_error_invalid_order_description);
            view.mConfirmButton.setOnClickListener(
                    new ErrorClickListener(
                            view, 2, "order not well formatted", result));
        } else {
            view.mErrorPanel.setVisibility(View.VISIBLE);
            view.mErrorTitle.setText(R.string.payment_error_payment_title);
            view.mErrorDescription.setText(R.string.payment_error_payment_description);
            view.mConfirmButton.setOnClickListener(
                    new ErrorClickListener(view, 1, "payment error"));
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        if (balance >= 0) {
            String balanceStr = PaymentConstants.formatBalance(balance);
            view.mBalanceText.setText(view.getContext().getString(R.string.payment_current_balance,
                    balanceStr));
        }
        // Confirm goes back to the default listener, so no stale error listener survives a
        // successful retry.
        view.mConfirmButton.setOnClickListener(view.mDefaultClickListener);
        Bundle result = new Bundle();
        result.putString("payment_payment_result", paymentResult);
        mCallback.sendResult(result);
        // The callback is sent the result before the activity is finished.
        view.mActivity.finish();
        return true;
    }

    @Override
    protected Connection buildConnection() {
        String url = PaymentConstants.PAYMENT_URL;
        HttpRequest conn = new HttpRequest(mCallback, url);
        RequestParams params = new RequestParams(conn);
        // order must be non-null with orderInfo set, since it is read unconditionally.
        params.put("order", order.orderInfo);
        if (!TextUtils.isEmpty(authToken)) {
            params.put("auth", authToken);
        }
        return conn;
    }

    @Override
    protected Connection.NetworkError parseBalance(JSONObject response) {
        // optLong falls back to -1 when balance is missing or not a number, and the display checks
        // treat that as no balance.
        balance = response.optLong("balance", -1L);
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError parseResult(JSONObject response) {
        // Unlike parseResponse, a missing result object is not an error here; paymentResult is
        // simply left as it was.
        JSONObject result = response.optJSONObject("result");
        if (result != null) {
            paymentResult = result.toString();
        }
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject result) {
        JSONObject data;
        try {
            // getJSONObject throws when result is missing or not an object, which becomes
            // SERVER_ERROR.
            data = result.getJSONObject("result");
        } catch (JSONException exception) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        paymentResult = data.toString();
        if (TextUtils.isEmpty(paymentResult)) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        return Connection.NetworkError.OK;
    }
}
