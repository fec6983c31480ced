/*
 * Fills the wallet centre list with one row per PaymentItem, inflated from mili_center_item and
 * filled with the item's label.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.data.BaseItemAdapter;

/**
 * The wallet centre's list of markets; each row shows the market's name.
 */
public class MiliCenterAdapter extends BaseItemAdapter<PaymentItem> {

    public static class Item {
        public enum ItemType {
            PAY_ITEM
        }

        public final ItemType type;

        public Item(ItemType type) {
            this.type = type;
        }
    }

    public MiliCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, PaymentItem item, ViewGroup parent) {
        // false leaves the row unattached for the list to add; the parent only supplies layout
        // parameters.
        return LayoutInflater.from(context).inflate(R.layout.mili_center_item, parent, false);
    }

    /**
     * The cast needs mili_center_item's root view to be a TextView.
     */
    @Override
    public void bindView(View view, int position, PaymentItem item) {
        ((TextView) view).setText(item.mLabel);
    }
}
