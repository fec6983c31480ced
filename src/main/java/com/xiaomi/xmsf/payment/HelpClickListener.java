/*
 * Leaves the recharge screen for the menu when the help link is tapped; the cast needs the
 * fragment's activity to be a RechargeActivity.
 */
package com.xiaomi.xmsf.payment;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

    final BaseRechargeFragment owner;

    HelpClickListener(BaseRechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicking the help link leaves this screen through returnToMenu.
        RechargeActivity activity = (RechargeActivity) owner.getActivity();
        activity.returnToMenu();
    }

}
