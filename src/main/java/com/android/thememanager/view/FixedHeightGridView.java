package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class FixedHeightGridView extends GridView {
    private int fixedHeight = 0;

    public FixedHeightGridView(Context context) {
        super(context);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 536870911 is the largest size a MeasureSpec can hold, and Integer.MIN_VALUE is the AT_MOST
     * mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded height so the grid shows all of its rows
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Child heights are only known after layout, so they are equalised here on every pass.
        updateChildHeights();
    }

    public void updateChildHeights() {
        int newHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            newHeight = Math.max(newHeight, getChildAt(i).getHeight());
        }
        // The grid drops layout requests made while it lays out its children, so a new height
        // posts one: the grid measures again with its rows at that height. This check stops that
        // loop once all heights match. For example, children of 120 and 150 all become 150, and
        // the next pass finds no change.
        boolean updated = newHeight != this.fixedHeight;
        if (updated) {
            this.fixedHeight = newHeight;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = this.fixedHeight;
                child.setLayoutParams(params);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    public int getFixedHeight() {
        return this.fixedHeight;
    }
}
