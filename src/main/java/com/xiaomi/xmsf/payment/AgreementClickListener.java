/*
 * Opens the recharge agreement when its view is tapped, by calling showAgreement on the fragment's
 * hosting activity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {
    final DenominationFragment fragment;

    AgreementClickListener(DenominationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The hosting activity must be a RechargeActivity, or the cast fails.
     */
    @Override
    public void onClick(View view) {
        ((RechargeActivity) fragment.getActivity()).showAgreement();
    }
}
