/*
 * Result screen for a recharge with three states picked from the arguments: status 2 shows an
 * error, status 1 a success, and any other status a pending query with a countdown. readArguments
 * decides whether a view is built at all. Each show method sets mStatus and reconfigures the same
 * icon, title, amount, detail and action button, so the last call wins. startCountdown schedules a
 * CountdownTask on a new Timer, and countdownSeconds, elapsedSeconds, handler and actionButton are
 * package-visible beside that task and the click listeners constructed with this fragment.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.data.PaymentConstants;

import java.util.Timer;

public class RechargeResultFragment extends com.actionbarsherlock.app.SherlockFragment {
    private ImageView iconView;
    private TextView errorView, detailView;
    TextView countdownView;
    private TextView titleView, amountView;
    private Button retryButton;
    Button actionButton;
    private View.OnClickListener retryListener = new QueryClickListener(this),
            successListener = new CancelClickListener(this),
            backListener = new ConfirmClickListener(this),
            homeListener = new BackClickListener(this),
            contactListener = new ContactClickListener(this);
    int countdownSeconds, elapsedSeconds;
    /**
     * Bound at construction to the looper of the thread that creates the fragment.
     */
    Handler handler = new Handler();
    private int mStatus;
    long denomination;
    String rechargeId;
    private boolean queryImmediate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);
        // Rejected arguments drop the inflated view and return null, so no UI is shown and the
        // view fields stay unset.
        if (!readArguments()) {
            rootView = null;
        } else {
            iconView = (ImageView) rootView.findViewById(R.id.imageview_icon);
            titleView = (TextView) rootView.findViewById(R.id.text_title);
            amountView = (TextView) rootView.findViewById(R.id.text_amount);
            errorView = (TextView) rootView.findViewById(R.id.text_error);
            detailView = (TextView) rootView.findViewById(R.id.text_detail);
            countdownView = (TextView) rootView.findViewById(R.id.text_countdown);
            retryButton = (Button) rootView.findViewById(R.id.button_retry);
            actionButton = (Button) rootView.findViewById(R.id.button_action);

            // Status 2 reads payment_error and payment_back_to_init, which defaults to true;
            // status 1 passes balance -1, which leaves the amount text unset.
            if (mStatus == 2) {
                showErrorStatus(getArguments().getString("payment_error"),
                        getArguments().getBoolean("payment_back_to_init", true));
            } else if (mStatus == 1) {
                showSuccessStatus(denomination, -1);
            } else {
                startQuery(queryImmediate);
            }

            // Up navigation is turned off in every state this screen builds, the reverse of what
            // DenominationFragment sets.
            getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(false);
            getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((RechargeActivity) getActivity()).setBackEnabled(false);
        }
        return rootView;
    }

    /**
     * Status 2 passes with any denomination; other statuses need a positive denomination, and
     * status 0 also needs a non-empty recharge id. For example, status 0 with denomination 50 and
     * no id gives false, while status 1 with denomination 50 and no id gives true.
     */
    private boolean readArguments() {
        boolean valid = false;
        Bundle b = getArguments();
        mStatus = b.getInt("payment_status", 0);
        denomination = b.getLong("payment_denomination", 0);
        if (mStatus == 2 || denomination > 0) {
            rechargeId = b.getString("payment_recharge_id");
            if (mStatus != 0 || !TextUtils.isEmpty(rechargeId)) {
                queryImmediate = b.getBoolean("payment_query_immediate", false);
                valid = true;
            }
        }
        return valid;
    }

    private void startQuery(boolean immediate) {
        // elapsedSeconds is reset only here, while countdownSeconds is reset on every
        // startCountdown.
        elapsedSeconds = 0;
        showPendingStatus(denomination, null);
        // An immediate query counts down from 1 second, otherwise from 30.
        startCountdown(true, immediate ? 1 : 30);
    }

    final void startCountdown(boolean refresh, int seconds) {
        countdownSeconds = seconds;
        // The label is a format string filled with the starting seconds; refresh picks the query
        // label, otherwise the update label.
        actionButton.setText(getString(refresh ? R.string.label_query :
                        R.string.label_update, countdownSeconds));
        // countdownView is shown only while detailView is GONE, and setDetailText hides it again
        // on each state change.
        if (detailView.getVisibility() == View.GONE) {
            countdownView.setVisibility(View.VISIBLE);
        }
        Timer timer = new Timer();
        // Each call makes a new Timer and hands it to the task; the first tick comes after one
        // second and then one per second.
        timer.schedule(new CountdownTask(this, refresh, timer), 1000, 1000);
    }

    final void showPendingStatus(long denomination, String detail) {
        mStatus = 0;
        iconView.setImageResource(R.drawable.rotation_progress);
        titleView.setText(R.string.recharge_result_pending);
        String label = PaymentConstants.formatAmount(denomination);
        amountView.setText(getString(R.string.recharge_result_amount, label));
        setDetailText(detail);
        actionButton.setText(R.string.label_later);
        actionButton.setOnClickListener(retryListener);
        // The button starts disabled with the retry listener; startQuery relabels it right after
        // through startCountdown.
        actionButton.setEnabled(false);
    }

    final void showFailedStatus(long denomination, String error) {
        mStatus = 2;
        iconView.setImageResource(R.drawable.rotation_progress);
        titleView.setText(R.string.recharge_result_pending);
        String label = PaymentConstants.formatAmountDetail(denomination);
        amountView.setText(getString(R.string.recharge_result_amount, label));
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(getString(R.string.recharge_result_timeout, "000-000-0000", error));
        setDetailText(null);
        // In this state the retry button is bound to contactListener and the action button to
        // backListener.
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(contactListener);
        actionButton.setText(R.string.label_complete);
        actionButton.setOnClickListener(backListener);
    }

    void showSuccessStatus(long denomination, long balance) {
        mStatus = 1;
        getSherlockActivity().getSupportActionBar().setIcon(null);
        getSherlockActivity().getSupportActionBar().setTitle(R.string.wallet_fragment_recharge);
        iconView.setImageResource(R.drawable.ic_payment_success);
        String label = PaymentConstants.formatAmount(denomination);
        titleView.setText(getString(R.string.recharge_result_success, label));
        // A negative balance, such as the -1 passed from onCreateView, keeps the amount text as
        // laid out.
        if (balance >= 0) {
            label = PaymentConstants.formatAmount(balance);
            amountView.setText(getString(R.string.recharge_result_balance, label));
        }
        setDetailText(null);
        actionButton.setText(R.string.done);
        actionButton.setOnClickListener(successListener);
    }

    final void showErrorStatus(String error, boolean init) {
        mStatus = 2;
        getSherlockActivity().getSupportActionBar().setIcon(null);
        getSherlockActivity().getSupportActionBar().setTitle(R.string.wallet_fragment_recharge);
        iconView.setImageResource(R.drawable.ic_payment_failed);
        titleView.setText(R.string.recharge_result_failed1);
        amountView.setVisibility(View.GONE);
        setDetailText(error);
        actionButton.setText(R.string.done);
        // init true, the argument default, binds backListener; false, which
        // DenominationFragment.showResult passes, binds homeListener.
        if (init) {
            actionButton.setOnClickListener(backListener);
        } else {
            actionButton.setOnClickListener(homeListener);
        }
    }

    private void setDetailText(String text) {
        // Every state change passes through here, so the countdown text is hidden first; null or
        // empty text also hides the detail line.
        countdownView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(text)) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(text);
        }
    }
}
