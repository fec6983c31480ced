/*
 * Sends a single HTTP request and keeps what it needs from the answer: the final address, and the
 * body when the request succeeds. Settings and form fields must be set before execute(). execute()
 * applies the settings and lets a subclass add headers through addHeaders. It writes any form
 * body, sorts the status into a NetworkError, and reads the body only when the status is below
 * 400.
 */
package com.xiaomi.xmsf.payment.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP request: a GET, or a form POST once parameters are added. execute() runs it on the
 * calling thread and sorts the outcome into a NetworkError.
 */
public class Connection {
    public enum NetworkError {
        OK, NETWORK_ERROR, TIMEOUT_ERROR, SERVER_ERROR, AUTH_ERROR, RESULT_ERROR, UNKNOWN_ERROR
    }

    protected final String mUrl;
    /**
     * Insertion order decides the order of the form fields. Putting the same name twice replaces
     * the value but keeps the field's first position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private boolean mFollowRedirects = true;
    private boolean mUseCache = true;
    /**
     * Null until execute() gets a response.
     */
    private String mRedirectUrl;
    /**
     * Set only by an execute() call that returned OK, and read by getResponse().
     */
    private String mBody;

    public Connection(String url) {
        mUrl = url;
    }

    public void setFollowRedirects(boolean follow) {
        mFollowRedirects = follow;
    }

    public void setUseCache(boolean useCache) {
        mUseCache = useCache;
    }

    /**
     * Package-private: code outside this class adds fields through RequestParams.
     */
    void addParam(String name, String value) {
        mParams.put(name, value);
    }

    /**
     * The address the request ended at after redirects, or the Location it was sent to.
     */
    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    /**
     * The answer's body as a JSON object.
     */
    public JSONObject getResponse() throws JSONException {
        return new JSONObject(mBody);
    }

    /**
     * Called before the body is written, while headers can still be set. The default adds none.
     */
    protected void addHeaders(HttpURLConnection conn) {
    }

    /**
     * 401 and 403 are AUTH_ERROR, 5xx SERVER_ERROR, other failing statuses UNKNOWN_ERROR, and an
     * I/O failure NETWORK_ERROR, or TIMEOUT_ERROR when the server does not answer in time.
     */
    public NetworkError execute() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setInstanceFollowRedirects(mFollowRedirects);
            conn.setUseCaches(mUseCache);
            // Timeouts are 10 seconds to connect and 20 seconds to read. Going over either throws
            // SocketTimeoutException, which becomes TIMEOUT_ERROR.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            addHeaders(conn);
            // With any field added, the request carries a form body, which makes HttpURLConnection
            // send a POST. With none, it stays a GET.
            if (!mParams.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    // Each name and value is URL-encoded in UTF-8 and the pairs are joined with
                    // "&". For example, a=1 and b="x y" give "a=1&b=x+y". A null value is sent as
                    // the text "null".
                    form.append(form.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            String end = conn.getURL().toString();
            // When the request ended at the address it asked for, no redirect was followed, so the
            // Location header is kept instead. That header is null when the server sent none.
            mRedirectUrl = end.equals(mUrl) ? conn.getHeaderField("Location") : end;
            // The order matters: 401 and 403 are checked before the range tests, so they never
            // count as UNKNOWN_ERROR. Any 3xx that was not followed falls through and its body is
            // read as if it were a success.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                return NetworkError.AUTH_ERROR;
            } else if (status >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                return NetworkError.SERVER_ERROR;
            } else if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                return NetworkError.UNKNOWN_ERROR;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096 bytes at a time until read() returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            mBody = body.toString("UTF-8");
            return NetworkError.OK;
        } catch (SocketTimeoutException e) {
            return NetworkError.TIMEOUT_ERROR;
        } catch (IOException e) {
            return NetworkError.NETWORK_ERROR;
        }
    }
}
