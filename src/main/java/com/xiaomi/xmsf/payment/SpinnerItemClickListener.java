/*
 * Selects the tapped entry of a DenominationSpinner's choice dialog, using the dialog's item index
 * as the spinner position, then dismisses the dialog.
 */
package com.xiaomi.xmsf.payment;

import android.content.DialogInterface;

class SpinnerItemClickListener implements DialogInterface.OnClickListener {
    final DenominationSpinner spinner;

    SpinnerItemClickListener(DenominationSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        spinner.setSelection(which);
        dialog.dismiss();
    }
}
