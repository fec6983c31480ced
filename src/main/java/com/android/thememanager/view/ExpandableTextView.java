/*
 * Shows text that collapses to a line limit with a toggle button when it runs longer. setText
 * marks a measure as pending. The next onMeasure then measures the full text to decide whether the
 * button is needed. Clicks on the text or the button flip between the collapsed limit and
 * unlimited lines.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private boolean collapsed = true;
    TextView contentText;
    ImageButton expandButton;
    private Drawable collapseIcon;
    private Drawable expandIcon;
    /**
     * Set by each setText, so the line-count check in onMeasure runs once per new text.
     */
    private boolean pendingMeasure = false;
    private int maxCollapsedLines = 4;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    void init() {
        // The resource value replaces the default of 4.
        this.maxCollapsedLines = getResources().getInteger(R.integer.expandable_text_max_lines);
        this.expandIcon = getResources().getDrawable(R.drawable.expandable_text_expand);
        this.collapseIcon = getResources().getDrawable(R.drawable.expandable_text_collapse);
    }

    @Override
    public void onClick(View view) {
        // The button is visible only when the text exceeds the limit, so clicks on short text do
        // nothing.
        if (this.expandButton.getVisibility() == View.VISIBLE) {
            this.collapsed = !this.collapsed;
            Drawable drawable = this.collapsed ? this.expandIcon : this.collapseIcon;
            this.expandButton.setImageDrawable(drawable);
            this.contentText.setMaxLines(this.collapsed ? this.maxCollapsedLines : Integer.MAX_VALUE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ordinary passes, and passes while the whole view is GONE, skip the line check.
        if (!this.pendingMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        this.pendingMeasure = false;
        this.expandButton.setVisibility(View.GONE);
        // Lifting the line limit first gives the full line count for the comparison below.
        this.contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a limit of 4 and six lines of text, a collapsed view is cut to 4 lines, the button
        // shown, and the view measured again. Text of four lines or fewer keeps the button GONE
        // and the first measure.
        if (this.contentText.getLineCount() > this.maxCollapsedLines) {
            if (this.collapsed) {
                this.contentText.setMaxLines(this.maxCollapsedLines);
            }
            this.expandButton.setVisibility(View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
    }

    private void initViews() {
        this.contentText = (TextView) findViewById(R.id.expandable_text_content);
        this.contentText.setOnClickListener(this);
        this.expandButton = (ImageButton) findViewById(R.id.expandable_text_button);
        this.expandButton.setOnClickListener(this);
    }

    /**
     * text must be non-null because trim is called on it; the child views are looked up on the
     * first call.
     */
    public void setText(String text) {
        this.pendingMeasure = true;
        if (this.contentText == null) {
            initViews();
        }
        text = text.trim();
        this.contentText.setText(text);
        // Text that is empty after trimming hides the whole view.
        setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
