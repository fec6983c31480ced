/*
 * Dialog button handler that opens settings through ToggleUtils with the stored context, then
 * dismisses the dialog.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.DialogInterface;

final class OpenSettingsClickListener implements
        DialogInterface.OnClickListener {
    final Context context;

    OpenSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToggleUtils.openSettings(context);
        dialog.dismiss();
    }
}
