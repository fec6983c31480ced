/*
 * Runs one request to the payment server as an AsyncTask. onBegin runs first on the UI thread. The
 * background step then builds and runs the Connection and reads the JSON answer in a fixed order:
 * parseResult, then parseBalance, then "code", then parseResponse. The resulting NetworkError
 * comes back to the UI thread, where onFinish may stop it; otherwise exactly one outcome hook is
 * called. Timeout and auth errors fall back to the network and server hooks unless a subclass
 * overrides them.
 */
package com.xiaomi.xmsf.payment.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one request to the payment server off the UI thread. The answer is a JSON object whose
 * "code" is 0 on success, else the server's error code (kept in mErrorCode). Subclasses build the
 * request, read the answer and show each outcome through the hooks below.
 */
public abstract class ConnectionTask extends AsyncTask<Void, Void, Connection.NetworkError> {
    protected final Context mContext;
    protected final PaymentCallback mCallback;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs the second after the
     * first, so the value is always set before it is read.
     */
    protected int mErrorCode;

    public ConnectionTask(Context context, PaymentCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        onBegin();
    }

    @Override
    protected Connection.NetworkError doInBackground(Void... params) {
        // Called on the worker thread, so buildConnection must not touch views.
        Connection connection = buildConnection();
        Connection.NetworkError error = connection.execute();
        if (error != Connection.NetworkError.OK) {
            return error;
        }
        try {
            JSONObject json = connection.getResponse();
            // parseResult runs before "code" is checked, so data from an error answer is ready by
            // the time onErrorCode runs. parseBalance runs only when parseResult returns OK.
            error = parseResult(json);
            if (error == Connection.NetworkError.OK) {
                error = parseBalance(json);
            }
            if (error != Connection.NetworkError.OK) {
                return error;
            }
            // A missing or non-integer "code", or a body that is not JSON, throws JSONException
            // and becomes SERVER_ERROR.
            mErrorCode = json.getInt("code");
            // For example, code 0 lets parseResponse decide the outcome, while code 1001 gives
            // RESULT_ERROR and later onErrorCode(1001).
            return mErrorCode != 0 ? Connection.NetworkError.RESULT_ERROR : parseResponse(json);
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }
    }

    /**
     * onFinish comes first; when it returns false the outcome is not shown.
     */
    @Override
    protected void onPostExecute(Connection.NetworkError error) {
        if (!onFinish()) {
            return;
        }
        // The hooks' boolean results are not read here. Any value not listed, which in practice is
        // UNKNOWN_ERROR, goes to onUnknownError.
        switch (error) {
            case OK:
                onSuccess();
                break;
            case NETWORK_ERROR:
                onNetworkError();
                break;
            case TIMEOUT_ERROR:
                onTimeoutError();
                break;
            case SERVER_ERROR:
                onServerError();
                break;
            case AUTH_ERROR:
                onAuthError();
                break;
            case RESULT_ERROR:
                onErrorCode(mErrorCode);
                break;
            default:
                onUnknownError();
                break;
        }
    }

    /**
     * Runs on the worker thread for every execution.
     */
    protected abstract Connection buildConnection();

    /**
     * Reads a successful answer.
     */
    protected abstract Connection.NetworkError parseResponse(JSONObject json);

    /**
     * Reads the parts of any answer, error answers included, that the error hooks use.
     */
    protected Connection.NetworkError parseResult(JSONObject json) {
        return Connection.NetworkError.OK;
    }

    protected Connection.NetworkError parseBalance(JSONObject json) {
        return Connection.NetworkError.OK;
    }

    protected void onBegin() {
    }

    /**
     * Closes a dialog shown on mContext while that activity lives; a destroyed one has already
     * lost the dialog's window.
     */
    protected void dismiss(Dialog dialog) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        if (!((Activity) mContext).isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread before any outcome hook. Override it to close progress UI or to drop a
     * result nobody waits for any more.
     */
    protected boolean onFinish() {
        return true;
    }

    protected boolean onSuccess() {
        return false;
    }

    protected boolean onNetworkError() {
        return false;
    }

    protected boolean onServerError() {
        return false;
    }

    /**
     * A task that does not tell a late answer apart shows it as a network error.
     */
    protected boolean onTimeoutError() {
        return onNetworkError();
    }

    /**
     * A task that does not tell a refused account apart shows it as a server error.
     */
    protected boolean onAuthError() {
        return onServerError();
    }

    protected boolean onUnknownError() {
        return false;
    }

    protected boolean onErrorCode(int code) {
        return false;
    }
}
