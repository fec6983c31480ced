/*
 * Confirms a dialog choice by calling launchToggle(5) on the ToggleManager passed in; every click
 * does this, whichever button `which` names.
 */
package com.android.launcher2.gadget;

import android.content.DialogInterface;

/**
 * No sound vibrates: the dialog's positive button opens the vibrate settings.
 */
class VibrateConfirmListener implements DialogInterface.OnClickListener {
    final ToggleManager host;

    VibrateConfirmListener(ToggleManager toggleManager) {
        host = toggleManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.launchToggle(5);
    }
}
