/*
 * Writes a chosen denomination into the amount field as text, where the field's filter and watcher
 * see it like typed input. For example, 50 is later parsed as 5000.
 */
package com.xiaomi.xmsf.payment;

class DenominationSelectListener implements BalanceListener {

    final BaseRechargeFragment owner;

    DenominationSelectListener(BaseRechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDenominationChanged(long denomination) {
        owner.amountEdit.setText("" + denomination);
    }

}
