/*
 * Keeps the adapter's own list of items and turns each item into a row. getView reuses a recycled
 * row when the list offers one and only asks the subclass for a new one when it does not. Either
 * way it fills the row through the subclass.
 */
package com.xiaomi.xmsf.payment.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an item list: subclasses make a row with newView and fill it with bindView.
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private ArrayList<T> mItems = new ArrayList<T>();

    public BaseItemAdapter(Context context) {
        mContext = context;
    }

    public void setItems(ArrayList<T> items) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setItems is called again.
        mItems = new ArrayList<T>(items);
        notifyDataSetChanged();
    }

    /**
     * Adds to the current list. With notify false the list view is not told, so the caller must
     * call notifyDataSetChanged itself before the new rows appear.
     */
    public void appendItems(ArrayList<T> items, boolean notify) {
        mItems.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with their items after setItems or any other
        // reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // A recycled row still shows its previous item, so bindView has to set every field it
        // uses, not just the ones that differ.
        View view = convertView != null ? convertView : newView(mContext, item, parent);
        bindView(view, position, item);
        return view;
    }

    public abstract View newView(Context context, T item, ViewGroup parent);

    public abstract void bindView(View view, int position, T item);
}
