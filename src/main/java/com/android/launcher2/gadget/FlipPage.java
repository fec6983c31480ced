/*
 * Keeps precomputed scale matrices for four flip directions, updated on each size change.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.TextView;

/**
 * Text that flips in when it changes: FlipAnimation plays the 15 frames of the direction,
 * precomputed for the view's size (0 down from the top, 1 up from the bottom, 2 from the left,
 * 3 from the right).
 */
public class FlipPage extends TextView {
    int flipDirection;
    /**
     * Four directions of 15 frames each, at index direction times 15 plus frame.
     */
    final Matrix[] frameMatrices = new Matrix[60];

    public FlipPage(Context context) {
        super(context);
        for (int i = 0; i < frameMatrices.length; i++) {
            frameMatrices[i] = new Matrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < 15; i++) {
            // Frame i scales to (i + 1)/15, so frame 4 is a third of full size and frame 14 full
            // size.
            float s = (i + 1) / 15f;
            // Each direction scales about its own edge: for a 200 by 100 view direction 0 grows
            // from (100, 0), direction 1 from (100, 100).
            frameMatrices[i].setScale(1, s, w / 2f, 0);
            frameMatrices[i + 15].setScale(1, s, w / 2f, h);
            frameMatrices[i + 30].setScale(s, 1, 0, h / 2f);
            frameMatrices[i + 45].setScale(s, 1, w, h / 2f);
        }
    }

    /** Shows the text, flipping it in when it differs from the text shown. */
    void flipTo(CharSequence text, boolean animate) {
        // Text is compared as strings, so equal text in another CharSequence type doesn't count as
        // a change.
        if (text.toString().equals(getText().toString())) {
            return;
        }
        setText(text);
        if (animate) {
            FlipAnimation animation = new FlipAnimation(this);
            // Each flip lasts 300 ms.
            animation.setDuration(300);
            startAnimation(animation);
        }
    }
}
