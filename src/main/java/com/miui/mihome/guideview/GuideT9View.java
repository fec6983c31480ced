/*
 * Guide page that reveals a resource string one more character every 400 ms through a
 * self-reposting runnable, then shows the result view.
 */
package com.miui.mihome.guideview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.mihome.R;

/**
 * The guide's T9 page: it types the digits of an app's name on the dial pad, one by one, and
 * then shows the app that they find.
 */
public class GuideT9View extends LinearLayout {

    private static final long KEY_DELAY = 400;

    private final Runnable typeTask = new Runnable() {
        @Override
        public void run() {
            typeNext();
        }
    };
    private TextView keys;
    private TextView result;
    private String digits;
    private int typed;

    public GuideT9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation, so playGuide called before this throws.
        keys = (TextView) findViewById(R.id.guide_t9_keys);
        result = (TextView) findViewById(R.id.guide_t9_result);
        digits = getResources().getString(R.string.guide_t9_digits);
    }

    /** Starts the typing from the first digit again. */
    public void playGuide() {
        // Dropping a pending step keeps two chains from running at once and typing twice as fast.
        removeCallbacks(typeTask);
        typed = 0;
        keys.setText("");
        result.setVisibility(INVISIBLE);
        postDelayed(typeTask, KEY_DELAY);
    }

    private void typeNext() {
        typed++;
        // For digits 123: 1 at 400 ms, 12 at 800, 123 at 1200, then the result shows; empty digits
        // would throw here.
        keys.setText(digits.substring(0, typed));
        if (typed < digits.length()) {
            postDelayed(typeTask, KEY_DELAY);
        } else {
            result.setVisibility(VISIBLE);
        }
    }
}
