/*
 * Redeems one voucher from a VoucherListItem and reflects progress in the voucher's status and the
 * list. The voucher id, market type and optional verify value go to the voucher use URL;
 * parseResponse keeps the charge order id and parseResult the server's error text. Outcomes
 * surface as toasts, and on success the item is marked used and collapsed or removed from the
 * list.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.ConnectionTask;
import com.xiaomi.xmsf.payment.data.HttpRequest;
import com.xiaomi.xmsf.payment.data.PaymentConstants;
import com.xiaomi.xmsf.payment.data.RequestParams;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class VoucherUseTask extends ConnectionTask {
    final VoucherListItem item;
    /**
     * List position of the item, passed to collapseListener.onRemove on platforms below Ice Cream
     * Sandwich.
     */
    int mPosition;
    private VoucherStatus voucher;
    private String marketType;
    private String verify;
    private ProgressDialog progressDialog;
    private String errorDesc;
    private long balance;
    private String chargeOrderId;

    public VoucherUseTask(VoucherListItem item, int position, VoucherStatus voucher) {
        super(item.activity, item.activity.getCallback());
        this.item = item;
        mPosition = position;
        this.voucher = voucher;
        marketType = item.activity.getMarketType();
        verify = item.activity.getVerify();
    }

    @Override
    protected void onBegin() {
        // Status 1 marks the voucher as in use while the request runs; onFinish sets 0, success 2
        // and error code 1994 sets 3, each pushed to the item with updateStatus.
        voucher.mStatus = 1;
        item.updateStatus(voucher);
        progressDialog = new ProgressDialog(item.activity);
        progressDialog.setMessage(item.activity
                .getString(R.string.pay_voucher_using));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected boolean onFinish() {
        // The dialog goes while its activity lives. When the activity is finishing or the item has
        // no window, the item is not touched.
        dismiss(progressDialog);
        if (item.activity.isFinishing() || item.getWindowToken() == null) {
            return false;
        }
        voucher.mStatus = 0;
        item.updateStatus(voucher);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        toastResource(R.string.recharge_error_network);
        return true;
    }

    @Override
    protected boolean onServerError() {
        toastResource(R.string.recharge_error_server);
        return true;
    }

    @Override
    protected boolean onUnknownError() {
        toastResource(R.string.recharge_error_unknown);
        return true;
    }

    @Override
    protected boolean onErrorCode(int error) {
        // For 1994 the server's text is shown, the voucher is marked 3 and the item is removed;
        // 1992 shows the verify message and any other code the server error.
        if (mErrorCode == 1994) {
            toast(errorDesc);
            voucher.mStatus = 3;
            item.updateStatus(voucher);
            item.remove(item);
        } else if (mErrorCode == 1992) {
            toastResource(R.string.recharge_error_verify);
        } else {
            toastResource(R.string.recharge_error_server);
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        if (!TextUtils.isEmpty(chargeOrderId)) {
            // The toast names the voucher's own price, formatted by PaymentConstants.formatPrice.
            String format = PaymentConstants.formatPrice(voucher.mVoucherPrice);
            toast(item.activity.getString(R.string.pay_voucher_used,
                    format));
            voucher.mStatus = 2;
            item.updateStatus(voucher);
            // From Ice Cream Sandwich on, the animating flag is cleared and the item collapses
            // with a callback holding this task; below that, the list is told to remove mPosition
            // directly, if a listener is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                VoucherListItem.animating = false;
                item.collapse(item, new CollapseCallback(this));
            } else if (item.collapseListener != null) {
                item.collapseListener.onRemove(this.mPosition);
            }
        }
        return true;
    }

    @Override
    protected Connection buildConnection() {
        HttpRequest connection = new HttpRequest(
                mCallback,
                PaymentConstants.voucherUseUrl);
        RequestParams params = new RequestParams(
                Objects.requireNonNull(connection));
        params.put("voucherId", voucher.mVoucherNum);
        params.put("marketType", marketType);
        if (!TextUtils.isEmpty(verify)) {
            params.put("verify", verify);
        }
        return connection;
    }

    @Override
    protected Connection.NetworkError parseResult(JSONObject json) {
        errorDesc = json.optString("errDesc");
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject json) {
        String chargeOrderId;
        long balance;
        // A missing chargeOrderId or balance, or an empty id, gives SERVER_ERROR; the fields are
        // set only after both are read.
        try {
            chargeOrderId = json
                    .getString("chargeOrderId");
            balance = json.getLong("balance");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        if (TextUtils.isEmpty(chargeOrderId)) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        this.chargeOrderId = chargeOrderId;
        this.balance = balance;
        return Connection.NetworkError.OK;
    }

    private void toastResource(int resId) {
        toast(item.activity.getString(resId));
    }

    private void toast(String msg) {
        // Null or empty messages are dropped, so an empty errDesc yields no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(item.activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
