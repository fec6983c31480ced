/*
 * Adds the session's account to every request as a Cookie header. The user id and token are read
 * from the session when the request is sent, not when it is built. With setAuthRequired(true) and
 * no token, execute() stops at once and opens no connection.
 */
package com.xiaomi.xmsf.payment.data;

import android.text.TextUtils;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

import java.net.HttpURLConnection;

/**
 * A request to the payment server on behalf of a session: it carries the session's user id and
 * service token as cookies.
 */
public class HttpRequest extends Connection {
    private final PaymentCallback mSession;
    private boolean mAuthRequired;

    public HttpRequest(PaymentCallback session, String url) {
        super(url);
        mSession = session;
    }

    /**
     * A request that needs the account is not sent without a service token: it ends in
     * AUTH_ERROR.
     */
    public void setAuthRequired(boolean required) {
        mAuthRequired = required;
    }

    @Override
    protected void addHeaders(HttpURLConnection conn) {
        // For example, user 42 with token abc gives "userId=42; serviceToken=abc". An empty or
        // null token leaves only "userId=42".
        String cookie = "userId=" + mSession.getUserId();
        if (!TextUtils.isEmpty(mSession.getAuthToken())) {
            cookie += "; serviceToken=" + mSession.getAuthToken();
        }
        conn.setRequestProperty("Cookie", cookie);
    }

    @Override
    public NetworkError execute() {
        // Checked before super.execute(), so no connection is made and getRedirectUrl() stays
        // null.
        if (mAuthRequired && TextUtils.isEmpty(mSession.getAuthToken())) {
            return NetworkError.AUTH_ERROR;
        }
        return super.execute();
    }
}
