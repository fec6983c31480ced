/*
 * Reacts to carrier tab selection in a DenominationFragment. The tab's tag, an integer string
 * resource id, picks the carrier code to store and the denomination list the spinner shows. It
 * also resets the balance label to its empty text. Unselect and reselect do nothing, so
 * reselecting a tab keeps the current choice.
 */
package com.xiaomi.xmsf.payment;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;

class CarrierMenuListener implements TabListener {
    final DenominationFragment fragment;

    CarrierMenuListener(DenominationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction transaction) {
        // Every tab must carry an Integer tag, since it is unboxed here. A tag matching none of
        // the three labels leaves the fragment unchanged.
        switch ((Integer) tab.getTag()) {
            case R.string.recharge_cmcc_label:
                fragment.carrier = "CMCC";
                // Setting a new list clears the spinner's selection, which is why the balance
                // label is reset alongside it.
                fragment.denominationSpinner.setDenominations(DenominationFragment.DENOMINATIONS);
                fragment.balanceText.setText(R.string.payment_offer_balance_null);
                break;
            case R.string.recharge_unicom_label:
                fragment.carrier = "UNICOM";
                fragment.denominationSpinner.setDenominations(
                        DenominationFragment.DENOMINATIONS_UNICOM);
                fragment.balanceText.setText(R.string.payment_offer_balance_null);
                break;
            case R.string.recharge_telecom_label:
                fragment.carrier = "TELCOM";
                fragment.denominationSpinner.setDenominations(
                        DenominationFragment.DENOMINATIONS_TELECOM);
                fragment.balanceText.setText(R.string.payment_offer_balance_null);
                break;
        }
    }
}
