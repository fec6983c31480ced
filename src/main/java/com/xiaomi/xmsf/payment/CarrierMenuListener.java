package com.xiaomi.xmsf.payment;

import com.actionbarsherlock.b.a;
import com.actionbarsherlock.b.j;

class CarrierMenuListener implements j {
    final DenominationFragment fragment;

    CarrierMenuListener(DenominationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(a tab,
                  android.support.v4.app.R transaction) {
    }

    @Override
    public void b(a tab,
                  android.support.v4.app.R transaction) {
    }

    /**
     * Switches carrier by tab tag, which must be a non-null Integer to unbox. Each branch sets the
     * name PayButtonListener checks, reloads that carrier's amounts (which clears the selection)
     * and resets the balance text. An unmatched tag changes nothing.
     */
    @Override
    public void c(a tab,
                  android.support.v4.app.R transaction) {
        switch ((Integer) tab.getTag()) {
            case R.string.payment_carrier_cmcc:
                fragment.carrier = "CMCC";
                fragment.denominationSpinner.setDenominations(DenominationFragment.DENOMINATIONS);
                fragment.balanceText.setText(R.string.payment_offer_balance_null);
                break;
            case R.string.payment_carrier_unicom:
                fragment.carrier = "UNICOM";
                fragment.denominationSpinner.setDenominations(
                        DenominationFragment.DENOMINATIONS_UNICOM);
                fragment.balanceText.setText(R.string.payment_offer_balance_null);
                break;
            case R.string.payment_carrier_telcom:
                fragment.carrier = "TELCOM";
                fragment.denominationSpinner.setDenominations(
                        DenominationFragment.DENOMINATIONS_TELECOM);
                fragment.balanceText.setText(R.string.payment_offer_balance_null);
                break;
        }
    }
}
