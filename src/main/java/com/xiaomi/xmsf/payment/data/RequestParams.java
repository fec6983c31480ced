/*
 * Gives code outside Connection a chained way to add form fields. Any field added turns the
 * request into a form POST.
 */
package com.xiaomi.xmsf.payment.data;

/**
 * Adds form parameters to a request.
 */
public class RequestParams {
    private final Connection mConnection;

    public RequestParams(Connection connection) {
        mConnection = connection;
    }

    /**
     * Returns itself so calls can chain. A repeated name replaces the earlier value.
     */
    public RequestParams put(String name, String value) {
        mConnection.addParam(name, value);
        return this;
    }
}
