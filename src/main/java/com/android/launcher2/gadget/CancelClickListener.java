/*
 * Dialog button handler that cancels the dialog it belongs to when pressed.
 */
package com.android.launcher2.gadget;

import android.content.DialogInterface;

final class CancelClickListener implements
        DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
