/*
 * Checks an order against the account balance and lays out the payment screen from the answer.
 * buildConnection sends the order info to the balance URL, parseResponse reads balance,
 * sufficiency, login need, title, price and market type into fields, and parseResult keeps any
 * result object for error reporting. onBegin shows the loading state and onFinish resets the
 * layout that the outcome hooks fill: onSuccess shows the order with either the pay controls or a
 * recharge prompt, and each error hook shows a message whose button gets an ErrorClickListener
 * with a numeric code. All UI lives in the shared PaymentView.
 */
package com.xiaomi.xmsf.payment;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceTask extends ConnectionTask {
    final PaymentView view;
    private PaymentOrder order;
    private boolean enough;
    private boolean needLogin;
    private long price;
    private String title;
    /**
     * Raw JSON text of the response's result object, or null when there was none; onErrorCode
     * wraps it in a Bundle only for the duplicate-purchase case.
     */
    private String paymentResult;
    private long balance;

    public BalanceTask(final PaymentView view, PaymentCallback callback, PaymentOrder order) {
        super(view.getContext(), callback);
        this.view = view;
        this.order = order;
    }

    @Override
    protected void onBegin() {
        // Only the loading area with its checking-order text stays visible while the request runs.
        view.mOrderLayout.setVisibility(View.GONE);
        view.mMessageLayout.setVisibility(View.GONE);
        view.mLoadingLayout.setVisibility(View.VISIBLE);
        view.mLoadingText.setText(R.string.payment_checking_order);
        view.mLoginHint.setVisibility(View.GONE);
        view.mButtonLayout.setVisibility(View.GONE);
        view.mBalanceLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean onFinish() {
        // Resets to a baseline: the message layout is hidden but its icon, title and summary are
        // made visible, and the button bar with its positive button is shown. The hooks below
        // mostly turn views on, so they rely on this reset to hide the rest.
        view.mOrderLayout.setVisibility(View.GONE);
        view.mMessageLayout.setVisibility(View.GONE);
        view.mMessageIcon.setVisibility(View.VISIBLE);
        view.mMessageTitle.setVisibility(View.VISIBLE);
        view.mMessageSummary.setVisibility(View.VISIBLE);
        view.mLoadingLayout.setVisibility(View.GONE);
        view.mLoginHint.setVisibility(View.GONE);
        view.mButtonLayout.setVisibility(View.VISIBLE);
        view.mPositiveButton.setVisibility(View.VISIBLE);
        view.mNetworkErrorHint.setVisibility(View.GONE);
        view.mPayLayout.setVisibility(View.GONE);
        view.mRechargeButton.setVisibility(View.GONE);
        view.mBalanceLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected boolean onNetworkError() {
        view.mMessageLayout.setVisibility(View.VISIBLE);
        view.mMessageTitle.setText(R.string.payment_error_network_title);
        view.mMessageSummary.setText(R.string.payment_error_network_description);
        view.mNetworkErrorHint.setVisibility(View.VISIBLE);
        // Code 3 and a text tag go to the click listener; the server and auth hooks pass 6 and 5
        // the same way.
        view.mPositiveButton.setOnClickListener(new ErrorClickListener(view, 3,
                "network error"));
        return true;
    }

    @Override
    protected boolean onServerError() {
        view.mMessageLayout.setVisibility(View.VISIBLE);
        view.mMessageTitle.setText(R.string.payment_error_server_title);
        view.mMessageSummary.setText(R.string.payment_error_server_description);
        view.mPositiveButton.setOnClickListener(new ErrorClickListener(view, 6,
                "server error"));
        return true;
    }

    @Override
    protected boolean onAuthError() {
        view.mMessageLayout.setVisibility(View.VISIBLE);
        view.mMessageTitle.setText(R.string.payment_error_auth_title);
        view.mMessageSummary.setText(R.string.payment_error_auth_description);
        view.mPositiveButton.setOnClickListener(new ErrorClickListener(view, 5,
                "authentication error"));
        return true;
    }

    @Override
    protected boolean onUnknownError() {
        // Unknown failures share the network error screen, including its hint and code 3.
        return onNetworkError();
    }

    @Override
    protected boolean onErrorCode(int error) {
        // When parseResult found no result object, the Bundle stays null.
        Bundle result = null;
        if (paymentResult != null) {
            result = new Bundle();
            result.putString("payment_payment_result", paymentResult);
        }

        view.mMessageLayout.setVisibility(View.VISIBLE);
        // Code 1986 gets the duplicate-purchase text and listener code 7; every other code falls
        // back to the generic payment error with code 1.
        if (error == 1986) {
            view.mMessageTitle.setText(R.string.payment_error_duplicate_purchase_title);
            view.mMessageSummary.setText(R.string.payment_error_duplicate_purchase_description);
            view.mPositiveButton.setOnClickListener(new ErrorClickListener(view, 7
                    , "duplicate purchase", result));
        } else {
            view.mMessageTitle.setText(R.string.payment_error_payment_title);
            view.mMessageSummary.setText(R.string.payment_error_payment_description);
            view.mPositiveButton.setOnClickListener(new ErrorClickListener(view, 1,
                    "payment error"));
        }
        return true;
    }

    @Override
    protected boolean onSuccess() {
        // The positive button now starts the payment through the view's pay listener instead of an
        // error handler.
        view.mPositiveButton.setOnClickListener(view.mPayClickListener);
        view.mOrderLayout.setVisibility(View.VISIBLE);
        view.mOrderTitle.setText(title);
        String priceString = PaymentConstants.formatPrice(price);
        view.mOrderPrice.setText(view.getContext().getString(
                R.string.payment_order_price, priceString));

        boolean hasIcon = false;
        // The calling app's icon is shown only when mCallingUid is zero or above and the uid's
        // first package name resolves; a uid with no packages or an unknown package leaves hasIcon
        // false and the icon hidden.
        if (view.mCallingUid >= 0) {
            PackageManager pm = view.getContext().getPackageManager();
            String packages[] = pm.getPackagesForUid(view.mCallingUid);
            String pkg = packages != null && packages.length > 0 ? packages[0] : null;
            if (pkg != null) {
                try {
                    Drawable drawable = pm.getApplicationIcon(pkg);
                    view.mAppIcon.setImageDrawable(drawable);
                    view.mAppIcon.setVisibility(View.VISIBLE);
                    hasIcon = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // Do nothing. Leave hasIcon false.
                }
            }
        }
        if (!hasIcon) {
            view.mAppIcon.setVisibility(View.GONE);
        }

        view.mBalanceLayout.setVisibility(View.VISIBLE);
        priceString = PaymentConstants.formatPrice(balance);
        view.mBalanceText.setText(view.getContext().getString(
                R.string.payment_current_balance, priceString));

        if (enough) {
            // The login hint is only shown when the server asks for a login
            view.mLoginHint.setVisibility(needLogin ? View.VISIBLE : View.GONE);
            view.mPayLayout.setVisibility(View.VISIBLE);
            view.mMessageLayout.setVisibility(View.GONE);
        } else {
            // Insufficient balance: the recharge button appears and the message area shows only
            // its title, with icon and summary hidden.
            view.mRechargeButton.setVisibility(View.VISIBLE);
            view.mMessageLayout.setVisibility(View.VISIBLE);
            view.mMessageIcon.setVisibility(View.GONE);
            view.mMessageSummary.setVisibility(View.GONE);
            view.mMessageTitle.setText(R.string.payment_balance_insufficient);
        }
        return true;
    }

    @Override
    protected Connection buildConnection() {
        // The request goes to ORDER_BALANCE_URL with the order info under the key order.
        HttpRequest connection = new HttpRequest(
                mCallback, PaymentConstants.ORDER_BALANCE_URL);
        RequestParams params = new RequestParams(
                Objects.requireNonNull(connection));
        params.put("order", order.orderInfo);
        return connection;
    }

    @Override
    protected Connection.NetworkError parseResult(JSONObject json) {
        // Always reports OK; it only keeps the result object text, if present, for onErrorCode.
        JSONObject result = json.optJSONObject("result");
        if (result != null) {
            paymentResult = result.toString();
        }
        return Connection.NetworkError.OK;
    }

    @Override
    protected Connection.NetworkError parseResponse(JSONObject json) {
        // All six values are read into locals first, so a missing or mistyped key or an empty
        // title returns SERVER_ERROR without touching fields from an earlier response.
        long balance;
        boolean enough;
        boolean needLogin;
        String title;
        long price;
        String market;
        try {
            balance = json.getLong("balance");
            enough = json.getBoolean("isEnough");
            needLogin = json.getBoolean("needLogin");
            title = json.getString("title");
            price = json.getLong("price");
            market = json.getString("marketType");
        } catch (JSONException e) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        if (TextUtils.isEmpty(title)) {
            return Connection.NetworkError.SERVER_ERROR;
        }

        this.balance = balance;
        this.needLogin = needLogin;
        this.enough = enough;
        this.title = title;
        this.price = price;
        // The market type is written onto the shared view rather than kept in this task.
        view.marketType = market;
        return Connection.NetworkError.OK;
    }
}
