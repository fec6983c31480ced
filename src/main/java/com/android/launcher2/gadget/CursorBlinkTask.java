/*
 * Flashes the search box's text field. Each run focuses the field, moves the caret to the end and
 * alternates the background between a blink color and the normal drawable, based on the parity of
 * the shared searchBox.blinkCount. After four runs it resets the count and cancels
 * searchBox.blinkTimer.
 */
package com.android.launcher2.gadget;

import com.miui.mihome2.R;

class CursorBlinkTask implements Runnable {
    final SearchBoxHolder holder;

    CursorBlinkTask(SearchBoxHolder searchBoxHolder) {
        holder = searchBoxHolder;
    }

    @Override
    public void run() {
        holder.editText.requestFocus();
        holder.editText.setSelection(holder.editText.getText().length());
        // Counts 0, 1, 2 and 3 show normal, blink, normal and blink.
        if (this.holder.searchBox.blinkCount % 2 == 1) {
            this.holder.editText.setBackgroundResource(R.color.search_box_blink);
        } else {
            int paddingBottom, paddingTop, paddingRight, paddingLeft;
            paddingBottom = holder.editText.getPaddingBottom();
            paddingTop = holder.editText.getPaddingTop();
            paddingRight = holder.editText.getPaddingRight();
            paddingLeft = holder.editText.getPaddingLeft();
            // Changing the background resets the padding, so it is restored afterwards
            this.holder.editText.setBackgroundResource(
                    R.drawable.search_box_background);
            this.holder.editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        this.holder.searchBox.invalidate();
        this.holder.searchBox.blinkCount++;
        // Resetting to 0 before cancelling means a later blink sequence starts again on the normal
        // background.
        if (this.holder.searchBox.blinkCount > 3) {
            this.holder.searchBox.blinkCount = 0;
            this.holder.searchBox.blinkTimer.cancel();
        }
    }
}
