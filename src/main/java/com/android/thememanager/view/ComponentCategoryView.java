/*
 * Keeps references to a title TextView and a FixedHeightGridView child, looked up by id. All three
 * constructors chain to the three-argument one, which calls init.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

public class ComponentCategoryView extends LinearLayout {
    private FixedHeightGridView gridView;
    private TextView titleView;

    public ComponentCategoryView(Context context) {
        this(context, null);
    }

    public ComponentCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The null check on titleView makes the lookup run once, and both fields are assigned
        // together.
        if (this.titleView == null) {
            this.titleView = (TextView) findViewById(R.id.component_category_title);
            this.gridView = (FixedHeightGridView) findViewById(R.id.component_category_grid);
        }
    }
}
