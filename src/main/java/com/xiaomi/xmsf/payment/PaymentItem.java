/*
 * An adapter item of type PAY_ITEM that carries a label and primary and secondary text fields.
 */
package com.xiaomi.xmsf.payment;

public class PaymentItem extends MiliCenterAdapter.Item {

    public String mLabel;
    public String primaryText;
    public String secondaryText;

    public PaymentItem() {
        super(MiliCenterAdapter.Item.ItemType.PAY_ITEM);
    }
}
