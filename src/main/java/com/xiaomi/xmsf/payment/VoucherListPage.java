/*
 * Adapter behind both voucher tabs. newView inflates a VoucherListItem row, and bindView hands it
 * the position, the voucher and this page's RemoveCallback.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.xmsf.payment.data.BaseItemAdapter;

import java.util.ArrayList;

/**
 * The rows of a voucher list. A row that goes away is removed through RemoveItemCallback.
 */
class VoucherListPage extends BaseItemAdapter<VoucherStatus> {
    /**
     * Starts empty, and setItems replaces it with the passed list rather than copying into it.
     */
    ArrayList<VoucherStatus> items = new ArrayList<VoucherStatus>();
    private final RemoveCallback removeCallback = new RemoveItemCallback(this);

    VoucherListPage(Context context) {
        super(context);
    }

    @Override
    public void setItems(ArrayList<VoucherStatus> items) {
        this.items = items;
        super.setItems(items);
    }

    @Override
    public View newView(Context context, VoucherStatus item, ViewGroup parent) {
        // attachToRoot is false, so the list view attaches the row itself.
        return LayoutInflater.from(context).inflate(R.layout.voucher_list_item, parent, false);
    }

    /**
     * The adapter's context must be a RechargeActivity, because bindView casts it.
     */
    @Override
    public void bindView(View view, int position, VoucherStatus item) {
        ((VoucherListItem) view).bind((RechargeActivity) mContext, removeCallback, position, item);
    }
}
