/*
 * Checks the card recharge form of a DenominationFragment and, if every check passes, starts a
 * CardRechargeTask. The checks run in a fixed order: carrier, chosen denomination, card number,
 * password, then the length pair. The first failure shows a short toast and stops.
 */
package com.xiaomi.xmsf.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class PayButtonListener implements View.OnClickListener {
    final DenominationFragment fragment;

    PayButtonListener(DenominationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(fragment.carrier)) {
            Toast.makeText(fragment.getActivity(), R.string.payment_card_invalid_carrier,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Long denomination = fragment.denominationSpinner.getSelected();
        // A null spinner choice, meaning nothing was picked since the list was last set, is
        // rejected along with zero or negative amounts.
        if (denomination == null || denomination <= 0) {
            Toast.makeText(fragment.getActivity(), R.string.payment_offer_invalid_selection,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount is scaled by 100 before it is sent, so a selection of 50 becomes 5000.
        denomination *= 100;
        // Surrounding whitespace is trimmed before the emptiness and length checks, so a field of
        // only spaces counts as empty.
        String rechargeId = fragment.rechargeIdInput.getText().toString().trim();
        String rechargePassword = fragment.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(rechargeId)) {
            Toast.makeText(fragment.getActivity(), R.string.payment_recharge_id_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(rechargePassword)) {
            Toast.makeText(fragment.getActivity(), R.string.payment_recharge_password_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int[][] typeList;
        // The carrier code is matched again here. A non-empty code outside the three known ones
        // gets the same invalid-carrier toast as an empty one.
        if (TextUtils.equals(fragment.carrier, "CMCC")) {
            typeList = DenominationFragment.CARRIER_TYPE_CMCC;
        } else if (TextUtils.equals(fragment.carrier, "UNICOM")) {
            typeList = DenominationFragment.CARRIER_TYPE_UNICOM;
        } else if (TextUtils.equals(fragment.carrier, "TELCOM")) {
            typeList = DenominationFragment.CARRIER_TYPE_TELCOM;
        } else {
            Toast.makeText(fragment.getActivity(), R.string.payment_card_invalid_carrier,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Each carrier accepts only certain card number / password length pairs.
        boolean matchs = false;
        // Each row is a pair of number length and password length. With a row {10, 8}, a
        // 10-character number and an 8-character password match; the first matching row ends the
        // search.
        for (int type[] : typeList) {
            if (rechargeId.length() == type[0]
                    && rechargePassword.length() == type[1]) {
                matchs = true;
                break;
            }
        }
        if (!matchs) {
            Toast.makeText(fragment.getActivity(), R.string.payment_invalidate_number,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        new CardRechargeTask(fragment, fragment.carrier, denomination, rechargeId, rechargePassword)
                .execute();
    }
}
