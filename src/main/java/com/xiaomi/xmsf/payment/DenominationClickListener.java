/*
 * Click handler for a denomination cell. It moves the selected state from the previously selected
 * cell to the tapped one and reports the cell's amount to the grid's listener.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class DenominationClickListener implements View.OnClickListener {

    final DenominationGrid grid;

    DenominationClickListener(DenominationGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onClick(View v) {
        // The cell's tag must hold a Long amount, or this cast fails.
        grid.selected = (Long) v.getTag();
        if (grid.selectedView != null) {
            grid.selectedView.setSelected(false);
        }
        v.setSelected(true);
        grid.selectedView = v;
        // No listener may be set, in which case only the visual selection changes.
        if (grid.selectionListener != null) {
            grid.selectionListener.onDenominationChanged(grid.selected);
        }
    }

}
