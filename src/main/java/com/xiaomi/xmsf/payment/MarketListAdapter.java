/*
 * List adapter for charge orders. BaseItemAdapter calls newView to inflate a card_item row and
 * bindView to fill it from a ChargeOrder.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.xmsf.payment.data.BaseItemAdapter;
import com.xiaomi.xmsf.payment.data.PaymentConstants;

import java.util.Calendar;

/**
 * Binds each ChargeOrder to a card_item row: the amount through formatMoney, the title, the
 * description and the time.
 */
public class MarketListAdapter extends BaseItemAdapter<ChargeOrder> {

    /**
     * Created once from the adapter's context and reused for every row.
     */
    private LayoutInflater mInflater;

    public MarketListAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, ChargeOrder item, ViewGroup parent) {
        // attachToRoot is false, so the list attaches the row itself while the parent still
        // supplies its layout params.
        return mInflater.inflate(R.layout.card_item, parent, false);
    }

    @Override
    public void bindView(View view, int position, ChargeOrder item) {
        TextView amount = (TextView) view.findViewById(R.id.card_amount);
        TextView title = (TextView) view.findViewById(R.id.card_title);
        TextView desc = (TextView) view.findViewById(R.id.card_desc);
        TextView time = (TextView) view.findViewById(R.id.card_time);
        // The fee goes through formatMoney and is then wrapped in the amount string resource.
        String money = PaymentConstants.formatMoney(item.fee);
        amount.setText(mContext.getString(R.string.pay_card_amount_value, money));
        title.setText(item.typeDesc);
        // The description line shows the order id, not a separate description field.
        desc.setText(item.orderId);
        Calendar calendar = Calendar.getInstance();
        // time is read as epoch milliseconds and shown in the device's default time zone through
        // Calendar.getInstance.
        calendar.setTimeInMillis(item.time);
        time.setText(DateFormat.format("yyyy.MM.dd kk:mm", calendar).toString());
    }

}
