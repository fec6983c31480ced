/*
 * Refreshes a DenominationFragment's balance label whenever a denomination is picked. It fills the
 * fragment's HTML label string with the spinner's current selection and renders it as styled text.
 */
package com.xiaomi.xmsf.payment;

import android.text.Html;
import android.text.Spanned;

class BalanceLabelUpdater implements BalanceListener {
    final DenominationFragment fragment;

    BalanceLabelUpdater(DenominationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDenominationChanged(long balance) {
        Spanned balanceStr = Html.fromHtml(fragment.getString(R.string.payment_offer_balance_label,
                fragment.denominationSpinner.getSelected()));
        fragment.balanceText.setText(balanceStr);
    }
}
