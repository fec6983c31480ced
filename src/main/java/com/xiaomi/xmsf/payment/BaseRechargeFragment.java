/*
 * Shared recharge screen, completed by subclasses that supply the market name and the payment
 * task. onCreateView wires up a denomination grid, a custom amount field guarded by
 * AmountInputFilter and a text watcher, a confirm button and a help link. Picking a denomination
 * writes it into the field. Confirming reads the field back through getEnteredAmount and, when the
 * amount lies within minAmount..maxAmount, runs the subclass's createPayTask. Amounts are handled
 * in hundredths of the entered value. showErrorResId and showErrorMessage send an error to a
 * RechargeResultFragment through the hosting RechargeActivity.
 */
package com.xiaomi.xmsf.payment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.data.PaymentConstants;

public abstract class BaseRechargeFragment extends com.actionbarsherlock.app.SherlockFragment {

    /**
     * Default grid values as typed whole numbers. Choosing one writes it into the field as text,
     * so 20 is later parsed as 2000.
     */
    protected static final long[] denominationOptions = new long[]{10, 20, 50, 100, 200, 500};
    /**
     * Read in onCreateView, so a subclass must replace it before the view is created.
     */
    protected long[] denominations = denominationOptions;
    /**
     * These four listeners are built once per fragment, each holding a reference to it, and all of
     * them are attached in onCreateView.
     */
    private InputFilter amountFilter = new AmountInputFilter(this);
    private TextWatcher amountWatcher = new AmountTextWatcher(this);
    private View.OnClickListener confirmListener = new SubmitClickListener(this);
    private View.OnClickListener helpListener = new HelpClickListener(this);
    protected DenominationGrid denominationGrid;
    protected EditText amountEdit;
    protected Button confirmButton;
    protected TextView helpLink;
    protected String marketName;
    protected ProgressDialog progressDialog;
    /**
     * Uses the same hundredths scale as parseAmount: 100 matches an entry of 1 and 50000 an entry
     * of 500. Both the input filter and the submit check compare against these bounds.
     */
    protected long minAmount = 100;
    protected long maxAmount = 50000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Must be fetched before the action bar title below, which formats it in.
        marketName = getMarketName();
        denominationGrid = (DenominationGrid) layout.findViewById(R.id.recharge_grid);
        denominationGrid.setDenominations(denominations);
        denominationGrid.setSelectionListener(new DenominationSelectListener(this));
        amountEdit = (EditText) layout.findViewById(R.id.recharge_custom);
        amountEdit.setHint(getString(R.string.pay_denomination_custom_hint,
                PaymentConstants.formatDenomination(maxAmount)));
        // setFilters replaces the field's whole filter array, so this filter is the only one in
        // force.
        amountEdit.setFilters(new InputFilter[]{amountFilter});
        amountEdit.addTextChangedListener(amountWatcher);
        confirmButton = (Button) layout.findViewById(R.id.recharge_confirm);
        confirmButton.setOnClickListener(confirmListener);
        helpLink = (TextView) layout.findViewById(R.id.recharge_help);
        helpLink.getPaint().setUnderlineText(true);
        helpLink.setOnClickListener(helpListener);
        getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.pay_card_recharge_to, marketName));
        ((RechargeActivity) getActivity()).setBackEnabled(true);
        return layout;
    }

    // Parses the entered value scaled by 100; -1 if empty or not a number
    final long parseAmount(String customAmountStr) {
        long amount = -1;
        if (!TextUtils.isEmpty(customAmountStr)) {
            try {
                // Multiplies by 100 and rounds to the nearest long, so "2.5" gives 250, while text
                // that fails to parse leaves -1.
                amount = Math.round(Double.parseDouble(customAmountStr) * 100);
            } catch (NumberFormatException ignored) {
            }
        }
        return amount;
    }

    /**
     * Usable only after onCreateView has assigned amountEdit.
     */
    final long getEnteredAmount() {
        String customAmount = amountEdit.getText().toString();
        return parseAmount(customAmount);
    }

    protected void showErrorResId(long denomination, int resId) {
        String message = getString(resId);
        showErrorMessage(denomination, message);
    }

    protected void showErrorMessage(long denomination, String error) {
        // Reuses a result fragment already registered under its class's simple name; otherwise a
        // new one is created.
        RechargeResultFragment resultFragment = (RechargeResultFragment) getFragmentManager().findFragmentByTag(
                RechargeResultFragment.class.getSimpleName());
        if (resultFragment == null) {
            resultFragment = new RechargeResultFragment();
        }
        Bundle args = new Bundle();
        // Status 2 is sent together with the denomination and the error text.
        args.putInt("payment_status", 2);
        args.putLong("payment_denomination", denomination);
        args.putString("payment_error", error);
        resultFragment.setArguments(args);
        ((RechargeActivity) getActivity()).showFragment(resultFragment, true);
    }

    /**
     * SubmitClickListener calls this with an amount already inside minAmount..maxAmount and query
     * set to false.
     */
    protected abstract RechargeTask createPayTask(long amount, boolean query);

    protected abstract String getMarketName();

}
