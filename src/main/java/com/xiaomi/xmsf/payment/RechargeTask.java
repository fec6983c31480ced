/*
 * Shared flow for web-based recharges whose subclasses only choose the request URL.
 * buildConnection sends the fee, market type and optional verify value to
 * getPaymentUrl(useConnection), and parseResponse stores the charge order id and payment URL; when
 * useConnection is set it also requests that URL, following redirects, and keeps the redirect
 * target. onSuccess opens WebPaymentFragment at the chosen URL, and the error hooks show messages
 * on the BaseRechargeFragment. The progress dialog is kept on the fragment, not on this task.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RechargeTask extends ConnectionTask {
    final BaseRechargeFragment fragment;
    private long chargeFee;
    private String marketType;
    private String verify;
    private String chargeOrderId;
    private String redirectUrl;
    private String mUrl;
    /**
     * Picks the subclass URL and decides whether parseResponse requests the payment URL to resolve
     * its redirect.
     */
    private boolean useConnection;

    public RechargeTask(BaseRechargeFragment fragment, long chargeFee,
            boolean useConnection) {
        super(fragment.getActivity(), ((RechargeActivity) fragment
                .getActivity()).getCallback());
        this.fragment = fragment;
        this.chargeFee = chargeFee;
        marketType = ((RechargeActivity) fragment
                .getActivity()).getMarketType();
        verify = ((RechargeActivity) fragment
                .getActivity()).getVerify();
        this.useConnection = useConnection;
    }

    @Override
    protected void onBegin() {
        fragment.confirmButton.setEnabled(false);
        // The dialog is stored on the fragment so onFinish dismisses the same instance; its text
        // includes the fragment's market name.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage(fragment.getString(
                R.string.recharge_progress_web, fragment.marketName));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    @Override
    protected boolean onFinish() {
        // The dialog goes while its activity lives. When the fragment is not visible, the button is
        // left as it is and false is returned.
        dismiss(fragment.progressDialog);
        if (!fragment.isVisible()) {
            return false;
        }
        fragment.confirmButton.setEnabled(true);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        fragment.showErrorResId(chargeFee,
                R.string.recharge_error_network);
        return true;
    }

    @Override
    protected boolean onServerError() {
        fragment.showErrorResId(chargeFee,
                R.string.recharge_error_server);
        return true;
    }

    @Override
    protected boolean onUnknownError() {
        fragment.showErrorResId(chargeFee,
                R.string.recharge_error_unknown);
        return true;
    }

    @Override
    protected boolean onErrorCode(int error) {
        // Only 1992 has its own message, the verify error; all other codes show the server error.
        if (error == 1992) {
            fragment.showErrorResId(chargeFee,
                    R.string.recharge_error_verify);
        } else {
            fragment.showErrorResId(chargeFee,
                    R.string.recharge_error_server);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        boolean result = false;
        // The page opens at the fetched redirect when the URL was fetched here, else at the URL
        // itself; without one an error is reported.
        String url = useConnection ? redirectUrl : mUrl;
        if (!TextUtils.isEmpty(url)) {
            result = showWebPayment(
                    url, chargeOrderId, chargeFee);
        }
        // showWebPayment here always returns true, so this error shows only when the chosen URL is
        // empty, unless a subclass overrides it.
        if (!result) {
            fragment.showErrorResId(chargeFee,
                    R.string.recharge_error_server);
        }
        return true;
    }

    @Override
    protected Connection buildConnection() {
        HttpRequest connection = new HttpRequest(mCallback, getPaymentUrl(useConnection));
        RequestParams params = new RequestParams(
                Objects.requireNonNull(connection));
        params.put("chargeFee", "" + chargeFee);
        params.put("marketType", marketType);
        if (!TextUtils.isEmpty(verify)) {
            params.put("verify", verify);
        }
        return connection;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject json) {
        String chargeOrderId;
        String url;
        try {
            chargeOrderId = json
                    .getString("chargeOrderId");
            url = json.getString("url");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        // Both values must be non-empty, else SERVER_ERROR, and the fields are set only after both
        // checks pass.
        if (TextUtils.isEmpty(chargeOrderId) || TextUtils.isEmpty(url)) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        this.chargeOrderId = chargeOrderId;
        this.mUrl = url;

        if (useConnection) {
            // The second request bypasses the cache and follows redirects; any non-OK result from
            // it becomes this response's result, and an empty redirect counts as a server error.
            // With useConnection false this is skipped and onSuccess uses the url as given.
            Connection connection = new Connection(url);
            connection.setFollowRedirects(true);
            connection.setUseCache(false);
            Connection.NetworkError result = connection.execute();
            if (result != Connection.NetworkError.OK) {
                return result;
            }
            String redirect = connection.getRedirectUrl();
            if (TextUtils.isEmpty(redirect)) {
                return Connection.NetworkError.SERVER_ERROR;
            }
            this.redirectUrl = redirect;
        }
        return Connection.NetworkError.OK;
    }

    /**
     * Returns the endpoint for the first request; subclasses pick a wap or plain address from the
     * flag.
     */
    protected abstract String getPaymentUrl(boolean useConnection);

    protected boolean showWebPayment(String url, String chargeOrderId,
            long chargeFee) {
        WebPaymentFragment fragment = (WebPaymentFragment) this.fragment.getFragmentManager().findFragmentByTag(
                WebPaymentFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new WebPaymentFragment();
        }
        // The URL, charge order id and fee go to the web fragment as arguments, replacing any it
        // had, and a fragment found under its class's simple name is reused.
        Bundle args = new Bundle();
        args.putString("payment_url", url);
        args.putString("payment_recharge_id",
                chargeOrderId);
        args.putLong("payment_denomination", chargeFee);
        fragment.setArguments(args);
        ((RechargeActivity) this.fragment.getActivity()).showFragment(fragment, true);
        return true;
    }
}
