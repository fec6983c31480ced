/*
 * Opens the dialer with a fixed number when the contact view on the result screen is tapped.
 */
package com.xiaomi.xmsf.payment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Dials the service hotline that the timeout message names.
 */
class ContactClickListener implements View.OnClickListener {
    final RechargeResultFragment owner;

    ContactClickListener(RechargeResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the number and the user still places the call, so no call
        // permission is needed.
        owner.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-000-0000")));
    }
}
