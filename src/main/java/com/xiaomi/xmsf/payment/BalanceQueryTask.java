/*
 * Queries the market balance over the network and reports it through a PaymentCallback.
 * buildConnection builds the request with an optional market type and verify token. parseResponse
 * reads and checks the balance into a field, and onSuccess forwards it in a Bundle under
 * payment_trade_balance. Each failure hook instead sends a numeric error code and a message. The
 * ConnectionTask base decides which hook runs.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.model.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceQueryTask extends ConnectionTask {
    final PaymentService service;
    /**
     * Starts at 0 and is only overwritten by a non-negative value accepted in parseResponse.
     */
    private long balance;
    private String marketType;
    private String verifyToken;

    public BalanceQueryTask(PaymentService service, PaymentCallback paymentCallback,
                            String marketType, String verifyToken) {
        super(service.getApplicationContext(), paymentCallback);
        balance = 0;
        this.service = service;
        this.marketType = marketType;
        this.verifyToken = verifyToken;
    }

    @Override
    protected Connection buildConnection() {
        HttpRequest conn = new HttpRequest(mCallback, PaymentConstants.MARKET_BALANCE_URL);
        RequestParams params = new RequestParams(conn);
        // Empty or null values are left out of the request rather than sent as blank parameters.
        if (!TextUtils.isEmpty(marketType)) {
            params.put("marketType", marketType);
        }
        if (!TextUtils.isEmpty(verifyToken)) {
            params.put("verify", verifyToken);
        }
        return conn;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject object) {
        // The value is parsed into a local and checked first, so the field only ever receives a
        // valid, non-negative balance.
        long balance;
        try {
            balance = object.getLong("balance");
        } catch (JSONException exception) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        // A negative balance such as -5 is treated like a malformed reply and reported as
        // SERVER_ERROR.
        if (balance < 0) {
            return Connection.NetworkError.SERVER_ERROR;
        }
        this.balance = balance;
        return Connection.NetworkError.OK;
    }

    @Override
    protected boolean onSuccess() {
        Bundle result = new Bundle();
        result.putLong("payment_trade_balance", balance);
        mCallback.sendResult(result);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        // Network and unknown failures share error code 3 and differ only in the message text.
        mCallback.sendError(3, "network error");
        return true;
    }

    @Override
    protected boolean onServerError() {
        mCallback.sendError(6, "server error");
        return true;
    }

    @Override
    protected boolean onAuthError() {
        mCallback.sendError(5, "authentication error");
        return true;
    }

    @Override
    protected boolean onUnknownError() {
        mCallback.sendError(3, "common network error");
        return true;
    }

    @Override
    protected boolean onErrorCode(int errorCode) {
        // Only the server code 1992 maps to code 2 with a verify message; every other code becomes
        // the generic server error, code 6.
        if (mErrorCode == 1992) {
            mCallback.sendError(2, "verify error");
        } else {
            mCallback.sendError(6, "server error");
        }
        return true;
    }
}
