/*
 * Acts only after each edit of the amount field; the two earlier TextWatcher hooks do nothing.
 */
package com.xiaomi.xmsf.payment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the grid in step with the amount field: a typed amount that is not the selected cell's
 * clears the selection.
 */
class AmountTextWatcher implements TextWatcher {
    final BaseRechargeFragment owner;

    AmountTextWatcher(BaseRechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Long selected = owner.denominationGrid.getSelected();
        // The grid holds whole units while parseAmount's value is a hundred times larger. A
        // selected 50 stays selected only while the text parses to 5000; with nothing selected,
        // nothing happens.
        if (selected != null && owner.parseAmount(s.toString()) != selected * 100) {
            owner.denominationGrid.clearSelection();
        }
    }
}
