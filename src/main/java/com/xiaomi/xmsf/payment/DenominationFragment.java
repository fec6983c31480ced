/*
 * Recharge form with one action-bar tab per carrier label. onCreateView binds the denomination
 * spinner, the id and password inputs, the balance label, the submit button and the underlined
 * agreement link. It then switches the host's action bar to tab mode, adds the tabs, and starts
 * with carrier CMCC and the DENOMINATIONS amounts. onDestroyView undoes the tab mode on that
 * shared bar. showResult, showErrorResId and showRechargeResult hand the outcome to a
 * RechargeResultFragment through its arguments and ask RechargeActivity to display it.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

public class DenominationFragment extends com.actionbarsherlock.app.SherlockFragment {
    /**
     * Tab order follows this array, and each label id is also stored as its tab's tag.
     */
    private static final int[] TAB_LABELS = {
        R.string.recharge_cmcc_label, R.string.recharge_unicom_label,
        R.string.recharge_telecom_label
    };

    static final long[] DENOMINATIONS = {
        10L, 20L, 30L, 50L, 100L
    };
    static final long[] DENOMINATIONS_UNICOM = {
        30L, 50L, 100L
    };
    static final long[] DENOMINATIONS_TELECOM = {
        30L, 50L, 100L
    };
    static final int[][] CARRIER_TYPE_TELCOM = {
        { 17, 18 },
        { 16, 17 },
        { 16, 21 },
        { 10, 8 },
    };
    static final int[][] CARRIER_TYPE_CMCC = {
        { 15, 19 }
    };
    static final int[][] CARRIER_TYPE_UNICOM = {
        { 19, 18 }
    };

    DenominationSpinner denominationSpinner;
    EditText rechargeIdInput, passwordInput;
    TextView balanceText;
    Button submitButton;
    private TextView agreementLink;
    /**
     * These listeners receive the fragment at construction, before onCreateView, when its view
     * fields are still null.
     */
    private View.OnClickListener submitListener = new PayButtonListener(this);
    private View.OnClickListener agreementListener = new AgreementClickListener(this);
    private ActionBar.TabListener tabListener = new CarrierMenuListener(this);
    private ActionBar actionBar;
    String carrier;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View rootView = inflater.inflate(R.layout.fragment_denomination, container, false);
        denominationSpinner = (DenominationSpinner) rootView.findViewById(R.id.spinner_denomination);
        rechargeIdInput = (EditText) rootView.findViewById(R.id.edit_id);
        passwordInput = (EditText) rootView.findViewById(R.id.edit_account);
        balanceText = (TextView) rootView.findViewById(R.id.text_balance);
        submitButton = (Button) rootView.findViewById(R.id.button_confirm);
        submitButton.setOnClickListener(submitListener);
        agreementLink = (TextView) rootView.findViewById(R.id.text_agreement);
        agreementLink.getPaint().setUnderlineText(true);
        agreementLink.setOnClickListener(agreementListener);

        actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (int i = 0; i < TAB_LABELS.length; i++) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(TAB_LABELS[i]);
            tab.setTag(TAB_LABELS[i]);
            tab.setTabListener(tabListener);
            actionBar.addTab(tab);
        }
        // Whatever the tab listener does when the first tab is selected, carrier and the spinner
        // amounts are set explicitly afterwards.
        actionBar.setSelectedNavigationItem(0);
        carrier = "CMCC";
        denominationSpinner.setDenominations(DENOMINATIONS);
        denominationSpinner.setSelectionListener(new BalanceLabelUpdater(this));

        // add back navigation
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.page_title_denomination);

        ((RechargeActivity) getActivity()).setBackEnabled(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The action bar belongs to the activity and outlives this view, so the tabs are removed
        // and standard mode is restored here.
        actionBar.removeAllTabs();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Status 2 with payment_back_to_init false makes RechargeResultFragment show its error state,
     * with the error as detail text and its home listener on the action button. An instance
     * already registered under its class-name tag is reused with these new arguments.
     */
    void showResult(long denomination, String error) {
        RechargeResultFragment f = (RechargeResultFragment) getFragmentManager().findFragmentByTag(RechargeResultFragment.class.getSimpleName());
        if (f == null) {
            f = new RechargeResultFragment();
        }
        Bundle b = new Bundle();
        b.putInt("payment_status", 2);
        b.putLong("payment_denomination", denomination);
        b.putString("payment_error", error);
        b.putBoolean("payment_back_to_init", false);
        f.setArguments(b);
        ((RechargeActivity) getActivity()).showFragment(f, true);
    }

    /**
     * The resource is resolved to text with getString before it is passed on as the error.
     */
    void showErrorResId(long denomination, int res) {
        showResult(denomination, getString(res));
    }

    /**
     * No status is put, so RechargeResultFragment reads status 0. With a positive denomination and
     * a non-empty id it starts the pending query, and since payment_query_immediate is absent the
     * first countdown is 30 seconds.
     */
    void showRechargeResult(String id, long denomination) {
        RechargeResultFragment fragment = (RechargeResultFragment) getFragmentManager().findFragmentByTag(RechargeResultFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new RechargeResultFragment();
        }
        Bundle b = new Bundle();
        b.putLong("payment_denomination", denomination);
        b.putString("payment_recharge_id", id);
        fragment.setArguments(b);
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }
}
