/*
 * Runs the recharge flow as a stack of fragments in the content area. It keeps the session
 * callback, market type and verify string, which those fragments read through the getters.
 * showFragment swaps screens, optionally onto the back stack. back, returnToMenu and exitRecharge
 * leave one step, all steps, or the whole activity. A single back flag gates both the system back
 * key and the action bar up button.
 */
package com.xiaomi.xmsf.payment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.xiaomi.xmsf.payment.model.PaymentCallback;

/**
 * Hosts the recharge screens, starting at RechargeMenuFragment. Extras: "payment_session" (the
 * PaymentCallback), "payment_market_type", "payment_market_verify", "payment_entry" and "tab"
 * (handed to the menu), and "intent", started again when the recharge is done.
 */
public class RechargeActivity extends SherlockFragmentActivity {
    private PaymentCallback mCallback;
    private String mMarketType;
    private String mVerify;
    /**
     * Starts true, so back works until a result screen turns it off.
     */
    private boolean mBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCallback = intent.getParcelableExtra("payment_session");
        mMarketType = intent.getStringExtra("payment_market_type");
        mVerify = intent.getStringExtra("payment_market_verify");
        // The menu is added only on a fresh start. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            RechargeMenuFragment menu = new RechargeMenuFragment();
            // The menu gets every extra of the intent as its arguments, so screens built from
            // those arguments see the same session and market.
            menu.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu,
                    RechargeMenuFragment.class.getSimpleName()).commit();
        }
    }

    public PaymentCallback getCallback() {
        return mCallback;
    }

    public String getMarketType() {
        return mMarketType;
    }

    public String getVerify() {
        return mVerify;
    }

    /**
     * Shows a screen in place of the current one, tagged with its class's simple name.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            // The entry is unnamed, so back() pops it one step at a time and returnToMenu pops it
            // with all the others.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * While a result is shown, back and up are off and its buttons are the only way out.
     */
    public void setBackEnabled(boolean enabled) {
        mBackEnabled = enabled;
    }

    @Override
    public void onBackPressed() {
        if (mBackEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so the same back flag blocks it.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back to the screen before the result.
     */
    public void back() {
        getSupportFragmentManager().popBackStack();
    }

    public void returnToMenu() {
        // A null name with INCLUSIVE pops every back-stack entry, leaving the menu that onCreate
        // added outside the back stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Leaves the recharge, back to the screen that asked for it, if any.
     */
    public void exitRecharge() {
        Intent next = getIntent().getParcelableExtra("intent");
        // With no intent extra the activity simply finishes.
        if (next != null) {
            startActivity(next);
        }
        finish();
    }

    /**
     * Shows the card recharge terms.
     */
    public void showAgreement() {
        // The done button has no listener of its own, because an AlertDialog button dismisses the
        // dialog without one.
        new AlertDialog.Builder(this).setTitle(R.string.recharge_agreement_title)
                .setMessage(R.string.recharge_agreement).setPositiveButton(R.string.done, null)
                .show();
    }
}
