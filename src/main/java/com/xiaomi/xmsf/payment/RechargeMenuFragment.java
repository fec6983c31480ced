/*
 * Recharge menu with voucher, card, Alipay and wechat entries, each opening its own fragment
 * through RechargeActivity.showFragment. onCreateView wires the four buttons to click listeners
 * and sets up the action bar, and onActivityCreated can skip the menu by opening one entry at once
 * when a payment_entry argument is given.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RechargeMenuFragment extends com.actionbarsherlock.app.SherlockFragment {
    private View voucherButton;
    private View alipayButton;
    private View wechatButton;
    private View cardButton;
    /**
     * The listeners are built with this fragment when it is constructed, before any view exists,
     * and are only attached in onCreateView.
     */
    private View.OnClickListener voucherClickListener = new VoucherTabClickListener(
            this);
    private View.OnClickListener cardClickListener = new CardTabClickListener(
            this);
    private View.OnClickListener alipayClickListener = new AlipayTabClickListener(
            this);
    private View.OnClickListener wechatClickListener = new WechatTabClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_recharge_menu,
                container, false);

        voucherButton = (View) fragment.findViewById(R.id.recharge_menu_voucher);
        voucherButton.setOnClickListener(voucherClickListener);
        cardButton = (View) fragment.findViewById(R.id.recharge_menu_card);
        cardButton.setOnClickListener(cardClickListener);
        alipayButton = (View) fragment.findViewById(R.id.recharge_menu_alipay);
        alipayButton.setOnClickListener(alipayClickListener);
        wechatButton = (View) fragment.findViewById(R.id.recharge_menu_wechat);
        wechatButton.setOnClickListener(wechatClickListener);

        // The action bar gets an up button, no icon and the menu title, and the activity's back
        // handling is switched on.
        getSherlockActivity().getSupportActionBar().setHomeButtonEnabled(true);
        getSherlockActivity().getSupportActionBar()
                .setDisplayHomeAsUpEnabled(true);
        getSherlockActivity().getSupportActionBar().setIcon(null);
        getSherlockActivity().getSupportActionBar().setTitle(
                R.string.recharge_menu_title);
        ((RechargeActivity) getActivity()).setBackEnabled(true);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // payment_entry picks the screen: 0 vouchers at the given tab, 1 card, 2 Alipay, 3
            // wechat; a missing key reads as -1 and the menu stays. For example {payment_entry: 0,
            // tab: 1} opens the voucher fragment at tab 1, while a missing tab reads as 0.
            int entry = args.getInt("payment_entry",
                    -1);
            int tab = args.getInt("tab");
            if (entry >= 0) {
                // The entry is consumed once so it is not replayed later
                args.clear();
                switch (entry) {
                case 0:
                    showVoucherFragment(tab);
                    break;
                case 1:
                    showCardFragment();
                    break;
                case 2:
                    showAlipayFragment();
                    break;
                case 3:
                    showWechatFragment();
                    break;
                // Values above 3 still clear the arguments but open nothing.
                default:
                    break;
                }
            }
        }
    }

    /**
     * Each show method reuses a fragment already registered under its class's simple name, else
     * creates one, and passes it to the activity's showFragment with true.
     */
    final void showVoucherFragment(int position) {
        VoucherFragment fragment = (VoucherFragment) getFragmentManager().findFragmentByTag(
                VoucherFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new VoucherFragment();
        }
        // A fresh Bundle holding only the tab is set on every call, replacing any earlier
        // arguments on a reused fragment.
        Bundle args = new Bundle();
        args.putInt("tab", position);
        fragment.setArguments(args);
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }

    final void showCardFragment() {
        DenominationFragment fragment = (DenominationFragment) getFragmentManager().findFragmentByTag(
                DenominationFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new DenominationFragment();
        }
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }

    final void showAlipayFragment() {
        AlipayRechargeFragment fragment = (AlipayRechargeFragment) getFragmentManager().findFragmentByTag(
                AlipayRechargeFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new AlipayRechargeFragment();
        }
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }

    final void showWechatFragment() {
        WechatRechargeFragment fragment = (WechatRechargeFragment) getFragmentManager().findFragmentByTag(
                WechatRechargeFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new WechatRechargeFragment();
        }
        ((RechargeActivity) getActivity()).showFragment(fragment, true);
    }
}
