/*
 * Presents a denomination choice as a clickable row that opens a single-choice dialog.
 * setDenominations stores the amounts and their formatted labels and clears the choice. Clicks in
 * the dialog go to a SpinnerItemClickListener bound to this spinner. setSelection records an
 * index, updates the title and value text and notifies the BalanceListener.
 */
package com.xiaomi.xmsf.payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DenominationSpinner extends LinearLayout {

    private DialogInterface.OnClickListener mOnClickListener;
    private ArrayList denominations;
    /**
     * Dialog labels, kept index-aligned with denominations so a clicked position maps straight to
     * an amount.
     */
    private CharSequence[] items;
    private BalanceListener selectionListener;
    private TextView titleView;
    private TextView valueView;
    /**
     * -1 means nothing is chosen, which the single-choice dialog shows as no checked row.
     */
    private int selectedIndex;
    private Long selected;


    public DenominationSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnClickListener = new SpinnerItemClickListener(this);
        denominations = new ArrayList();
        LayoutInflater.from(context).inflate(R.layout.payment_offer_spinner_text, this, true);
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        titleView = (TextView) findViewById(R.id.title);
        valueView = (TextView) findViewById(R.id.value);
    }

    @Override
    public boolean performClick() {
        // The dialog opens only when no OnClickListener consumed the click, and the click is then
        // reported as handled.
        boolean handled = super.performClick();
        if (!handled) {
            handled = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.payment_offer_title_unset);
            builder.setSingleChoiceItems(items, selectedIndex, mOnClickListener);
            builder.create().show();
        }
        return handled;
    }

    public void setSelectionListener(BalanceListener listener) {
        selectionListener = listener;
    }

    public void setDenominations(long[] denoms) {
        // A null array is ignored and keeps the previous list and selection.
        if (denoms != null) {
            denominations = new ArrayList();
            items = new CharSequence[denoms.length];
            for (int i = 0; i < denoms.length; i++) {
                denominations.add(denoms[i]);
                items[i] = mContext.getString(R.string.payment_money, denoms[i]);
            }
            selected = null;
            selectedIndex = -1;
            titleView.setText(R.string.payment_offer_title_unset);
            // The value text stays hidden until setSelection shows it again.
            valueView.setVisibility(View.GONE);
        }
    }

    final void setSelection(int index) {
        selectedIndex = index;
        // The index must be valid for the current list or get throws. The listener is only
        // notified after the view text is updated.
        selected = (Long) denominations.get(index);
        titleView.setText(R.string.payment_offer_title_set);
        valueView.setVisibility(View.VISIBLE);
        valueView.setText(mContext.getString(R.string.payment_money, selected));
        if (selectionListener != null) {
            selectionListener.onDenominationChanged(selected);
        }
    }

    public Long getSelected() {
        return selected;
    }
}
