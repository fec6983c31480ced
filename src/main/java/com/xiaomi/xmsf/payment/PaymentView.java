/*
 * Builds the order-confirm screen on an Activity and holds the views, session, order and caller
 * uid that the payment tasks and click listeners work on. The constructor inflates payment_view,
 * looks up every view, wires the buttons and only then starts BalanceTask, so the views exist
 * before the task touches them. Fields are package-private so the tasks and listeners in this
 * package can read and switch them directly. Several names are aliases of one view or listener.
 * Each listener is given this object to reach that shared state.
 */
package com.xiaomi.xmsf.payment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.model.PaymentCallback;
import com.xiaomi.xmsf.payment.model.PaymentOrder;

/**
 * The order-confirm screen of PaymentActivity: the order check (BalanceTask), then the pay panel
 * (LoginTask, PaymentResultTask). The positive button is also the confirm button, and its pay
 * action is also the default action; the login hint holds the password box.
 */
class PaymentView {
    /**
     * mContext and mActivity hold the same Activity, and getContext returns it.
     */
    final Context mContext;
    final Activity mActivity;
    final PaymentCallback session;
    final PaymentOrder mOrder;
    final int mCallingUid;
    /**
     * The constructor does not set it, so it stays null until something else in the package
     * assigns it.
     */
    String marketType;

    View mOrderLayout, mMessageLayout, mLoadingLayout, mLoginHint, mButtonLayout, mBalanceLayout,
            mNetworkErrorHint, mPayLayout, mRechargeButton, mMessageIcon;
    View mErrorPanel, mProgressPanel, mErrorFooter, mErrorIcon, passwordContainer;
    TextView mLoadingText, mMessageTitle, mMessageSummary, mOrderTitle, mOrderPrice, mBalanceText;
    TextView mProgressText, mErrorTitle, mErrorDescription;
    ImageView mAppIcon;
    EditText passwordEdit;
    Button mPositiveButton, mConfirmButton, mSecondaryButton, mRetryButton, mPendingButton;
    View.OnClickListener mPayClickListener, mDefaultClickListener;

    PaymentView(Activity activity, PaymentCallback session, PaymentOrder order, int callingUid) {
        mActivity = activity;
        mContext = activity;
        this.session = session;
        mOrder = order;
        mCallingUid = callingUid;
        // The layout must be set first, because every findViewById below searches this content
        // view and would return null before it.
        activity.setContentView(R.layout.payment_view);
        mOrderLayout = activity.findViewById(R.id.order_layout);
        mOrderTitle = (TextView) activity.findViewById(R.id.order_title);
        mOrderPrice = (TextView) activity.findViewById(R.id.order_price);
        mAppIcon = (ImageView) activity.findViewById(R.id.app_icon);
        mBalanceLayout = activity.findViewById(R.id.balance_layout);
        mBalanceText = (TextView) activity.findViewById(R.id.balance_text);
        mLoadingLayout = activity.findViewById(R.id.loading_layout);
        mLoadingText = (TextView) activity.findViewById(R.id.loading_text);
        mMessageLayout = activity.findViewById(R.id.message_layout);
        mMessageIcon = activity.findViewById(R.id.message_icon);
        mMessageTitle = (TextView) activity.findViewById(R.id.message_title);
        mMessageSummary = (TextView) activity.findViewById(R.id.message_summary);
        mNetworkErrorHint = activity.findViewById(R.id.network_error_hint);
        mPayLayout = activity.findViewById(R.id.pay_layout);
        // mLoginHint and passwordContainer are one view, so hiding either name also hides the
        // password box.
        mLoginHint = passwordContainer = activity.findViewById(R.id.login_hint);
        passwordEdit = (EditText) activity.findViewById(R.id.password_edit);
        mProgressPanel = activity.findViewById(R.id.progress_panel);
        mProgressText = (TextView) activity.findViewById(R.id.progress_text);
        mErrorPanel = activity.findViewById(R.id.error_panel);
        mErrorIcon = activity.findViewById(R.id.error_icon);
        mErrorTitle = (TextView) activity.findViewById(R.id.error_title);
        mErrorDescription = (TextView) activity.findViewById(R.id.error_description);
        mErrorFooter = activity.findViewById(R.id.error_footer);
        mButtonLayout = activity.findViewById(R.id.button_layout);
        // mPositiveButton and mConfirmButton refer to one Button, so a listener or text set
        // through either name lands on the same view.
        mPositiveButton = mConfirmButton = (Button) activity.findViewById(R.id.button_confirm);
        mRechargeButton = activity.findViewById(R.id.button_recharge);
        mSecondaryButton = (Button) activity.findViewById(R.id.button_cancel);
        mRetryButton = (Button) activity.findViewById(R.id.button_retry);
        mPendingButton = (Button) activity.findViewById(R.id.button_pending);

        // One VerifyClickListener instance serves under both the pay name and the default name.
        mPayClickListener = mDefaultClickListener = new VerifyClickListener(this);
        mRechargeButton.setOnClickListener(new StartPaymentClickListener(this));
        mSecondaryButton.setOnClickListener(new CancelFinishClickListener(this));
        mRetryButton.setOnClickListener(new RetryClickListener(this));
        mPendingButton.setOnClickListener(new ExitToCenterClickListener(this));
        // This is started last, after every view and listener is in place, because the task's
        // callbacks work on these fields.
        new BalanceTask(this, session, order).execute();
    }

    Context getContext() {
        return mContext;
    }
}
