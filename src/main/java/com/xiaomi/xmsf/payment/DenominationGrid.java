/*
 * Lays out denomination cells in a fixed three-column grid. The cells share the width and are 2/5
 * as tall as they are wide. setDenominations inflates one TextView per amount, tags it with its
 * Long value, wires it to one shared click listener and requests layout. onMeasure works out the
 * cell size from the width and stores it in cellWidth and cellHeight, which onLayout then uses to
 * place each cell by its index.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class DenominationGrid extends ViewGroup {

    private View.OnClickListener itemClickListener;
    private int spacing;
    private int columns;
    private int cellWidth;
    private int cellHeight;
    private int aspectDenominator;
    private int aspectNumerator;
    /**
     * Boxed Long amounts in display order; each one's index decides its row and column.
     */
    private ArrayList denominations;
    BalanceListener selectionListener;
    /**
     * The chosen amount, or null after setDenominations or clearSelection.
     */
    Long selected;
    View selectedView;

    public DenominationGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemClickListener = new DenominationClickListener(this);
        spacing = getResources().getDimensionPixelSize(R.dimen.payment_offer_grid_cell_spacing);
        columns = 3;
        aspectDenominator = 5;
        aspectNumerator = 2;
    }

    public void setSelectionListener(BalanceListener listener) {
        selectionListener = listener;
    }

    public void setDenominations(long[] denoms) {
        denominations = new ArrayList();
        for (long amount : denoms) {
            denominations.add(Long.valueOf(amount));
        }
        // A new list invalidates any earlier choice, so the selection is reset before the cells
        // are rebuilt.
        selected = null;
        rebuildViews();
    }

    public void clearSelection() {
        // Only the view's selected state is cleared; the selectedView reference itself is kept.
        selected = null;
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    public Long getSelected() {
        return selected;
    }

    private void rebuildViews() {
        removeAllViews();
        Iterator iterator = denominations.iterator();
        while (iterator.hasNext()) {
            Long denomination = (Long) iterator.next();
            TextView cell = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.payment_denomination_cell, this, false);
            cell.setText(mContext.getString(R.string.payment_money, denomination));
            cell.setTag(denomination);
            cell.setOnClickListener(itemClickListener);
            addView(cell);
        }
        requestLayout();
    }

    private int columnOffset(int index) {
        // The column is the index modulo the column count. With 3 columns, cellWidth 100 and
        // spacing 10, index 4 sits in column 1 at x 110.
        return index % columns * (cellWidth + spacing);
    }

    private int rowOffset(int index) {
        // The row comes from integer division by the column count. Index 4 is in row 1, so with
        // cellHeight 40 and spacing 10 its y is 50.
        return index / columns * (cellHeight + spacing);
    }

    private int xPosition(int index, int selfWidth) {
        // Adding the given size to the column offset gives the cell's right edge; yPosition does
        // the same for the bottom edge.
        return columnOffset(index) + selfWidth;
    }

    private int yPosition(int index, int selfHeight) {
        return rowOffset(index) + selfHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = 0;
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Cells share the available width and keep a fixed aspect ratio.
        cellWidth = ((measuredWidth - mPaddingLeft - mPaddingRight) - (columns - 1) * spacing)
                / columns;
        // Example: 330 px wide, no padding and spacing 10 give (330 - 20) / 3 = 103 per cell and 2
        // * 103 / 5 = 41 high, with integer division truncating both.
        cellHeight = aspectNumerator * cellWidth / aspectDenominator;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            // The grid height is the largest cell bottom edge, which is the last row's. With no
            // children it stays 0 and only padding remains.
            measuredHeight = Math.max(measuredHeight, yPosition(i, cellHeight));
        }

        setMeasuredDimension(measuredWidth, (mPaddingTop + measuredHeight) + mPaddingBottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // Each child is placed at its padded offsets with its measured size, which onMeasure
            // forced to exactly cellWidth by cellHeight.
            view.layout(
                    mPaddingLeft + columnOffset(i),
                    mPaddingTop + rowOffset(i),
                    mPaddingLeft + xPosition(i, childWidth),
                    mPaddingTop + yPosition(i, childHeight));
        }
    }
}
