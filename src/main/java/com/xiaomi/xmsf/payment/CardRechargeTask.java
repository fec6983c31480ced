/*
 * Redeems a prepaid card for account credit and reports the outcome on the DenominationFragment.
 * The constructor takes the carrier, denomination and two card numbers and reads market type and
 * verify from the hosting RechargeActivity, and buildConnection sends them to the card recharge
 * URL. parseResponse keeps the charge order id and parseResult the server's error text, which
 * onSuccess and onErrorCode show. While the request runs, a non-cancelable progress dialog is up
 * and the submit button is disabled.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class CardRechargeTask extends ConnectionTask {
    final DenominationFragment fragment;
    private String carrier;
    private long chargeFee;
    private String cardNum1;
    private String cardNum2;
    private String marketType;
    private String verify;
    private ProgressDialog progressDialog;
    private String errorDesc;
    private String chargeOrderId;

    public CardRechargeTask(DenominationFragment fragment, String carrier, long denomination,
            String num1, String num2) {
        // The hosting activity must be a RechargeActivity; it supplies the callback, market type
        // and verify value.
        super(fragment.getActivity(),
                ((RechargeActivity) fragment.getActivity()).getCallback());
        this.fragment = fragment;
        this.carrier = carrier;
        chargeFee = denomination;
        cardNum1 = num1;
        cardNum2 = num2;
        marketType = ((RechargeActivity) fragment.getActivity())
                .getMarketType();
        verify = ((RechargeActivity) fragment.getActivity()).getVerify();
    }

    @Override
    protected void onBegin() {
        // Submit is disabled before the dialog appears and only enabled again in onFinish when the
        // fragment is visible.
        fragment.submitButton.setEnabled(false);
        progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setMessage(fragment.getString(R.string.recharge_progress_card));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected boolean onFinish() {
        // The dialog goes while its activity lives. When the fragment is not visible, the button is
        // left as it is and false is returned.
        dismiss(progressDialog);
        if (!fragment.isVisible()) {
            return false;
        }
        fragment.submitButton.setEnabled(true);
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
        // 1988 shows the server's own error text as the result, 1992 the verify message, and any
        // other code the server error message.
        if (mErrorCode == 1988) {
            fragment.showResult(chargeFee, errorDesc);
        } else if (mErrorCode == 1992) {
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
        // Without a stored charge order id nothing is shown, though true is still returned.
        if (!TextUtils.isEmpty(chargeOrderId)) {
            fragment.showRechargeResult(chargeOrderId, chargeFee);
        }
        return true;
    }

    @Override
    protected Connection buildConnection() {
        HttpRequest connection = new HttpRequest(
                mCallback,
                PaymentConstants.cardRechargeUrl);
        RequestParams params = new RequestParams(
                Objects.requireNonNull(connection));
        params.put("carrier", carrier);
        params.put("cardnum1", cardNum1);
        params.put("cardnum2", cardNum2);
        // The fee goes as its decimal string, so 5000 becomes "5000"; verify is added only when
        // non-empty.
        params.put("chargeFee", chargeFee + "");
        params.put("marketType", marketType);
        if (!TextUtils.isEmpty(verify)) {
            params.put("verify", verify);
        }
        return connection;
    }

    @Override
    protected Connection.NetworkError parseResult(JSONObject json) {
        // Keeps the errDesc text for onErrorCode; it never fails the response.
        errorDesc = json.optString("errDesc");
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject json) {
        // A missing or empty chargeOrderId is treated as a server error, and the field is set only
        // after both checks pass.
        String chargeOrderId;
        try {
            chargeOrderId = json
                    .getString("chargeOrderId");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        if (TextUtils.isEmpty(chargeOrderId)) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        this.chargeOrderId = chargeOrderId;
        return Connection.NetworkError.OK;
    }

}
