/*
 * Guards the custom recharge amount field. Each edit is applied to a copy of the current text, the
 * result is parsed through the owning fragment's parseAmount, and the edit is dropped when the
 * value falls outside minAmount..maxAmount.
 */
package com.xiaomi.xmsf.payment;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

class AmountInputFilter implements InputFilter {

    final BaseRechargeFragment owner;

    AmountInputFilter(BaseRechargeFragment owner) {
        this.owner = owner;
    }

    // Rejects an edit whose resulting amount falls outside the allowed range
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        SpannableStringBuilder builder = new SpannableStringBuilder(dest);
        // Builds the text as it would read after the edit, so the check covers the whole result
        // and not just the typed characters.
        String newInput = builder.replace(dstart, dend, source, start, end).toString();
        if (TextUtils.isEmpty(newInput)) {
            // An empty result is accepted so the field can be cleared.
            return null;
        }
        long newAmount = owner.parseAmount(newInput);
        // Returning "" drops the edit and null keeps it. With the default range of 100 to 50000,
        // "600" parses to 60000 and is dropped. A lone "0" parses to 0 and is dropped too.
        return newAmount < owner.minAmount || newAmount > owner.maxAmount ? "" : null;
    }

}
