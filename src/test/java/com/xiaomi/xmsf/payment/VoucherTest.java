/*
 * Exercises the voucher tab of RechargeActivity against BillingServer: listing a user's vouchers,
 * redeeming one so the balance grows, and the toast or empty text shown for each failure. open
 * relaunches the activity for the current user and refreshes the vouchers field, so every
 * assertion after a reopen reads the new list.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VoucherTest extends WalletTestBase {
    private ListView vouchers;

    /**
     * tab picks the page the activity opens on, and verify is passed as payment_market_verify; the
     * tests pass "forged" to reach the verification error.
     */
    private RechargeActivity open(int tab, String verify) {
        start(RechargeActivity.class, new Intent().putExtra("payment_session", session("token"))
                .putExtra("payment_market_type", "game").putExtra("payment_market_verify", verify)
                .putExtra("payment_entry", 0).putExtra("tab", tab));
        vouchers = activity.findViewById(R.id.voucher_list);
        return (RechargeActivity) activity;
    }

    /**
     * getChildAt counts laid-out children, so row is an index among the rows on screen; the
     * returned text is the latest toast, whichever action raised it.
     */
    private String use(int row) {
        vouchers.getChildAt(row).findViewById(R.id.voucher_use).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private CharSequence exchangeTitle() {
        return ((RechargeActivity) activity).getSupportActionBar().getTabAt(1).getText();
    }

    @Test
    public void usedVoucherAddsToTheBalanceAndLeavesTheList() {
        server.addVoucher(user, user + "-a", 500);
        server.addVoucher(user, user + "-b", 1000);
        open(0, null);
        assertEquals(2, vouchers.getCount());
        assertEquals("Exchanged", exchangeTitle());
        assertEquals("No vouchers exchanged yet", text(R.id.exchange_empty));
        // Amounts are in hundredths of a yuan: the voucher of 500 shows as 5 yuan and the balance
        // then reads 500.
        assertEquals("5 yuan added to your balance", use(0));
        assertEquals(1, vouchers.getCount());
        assertEquals(500, server.getBalance(user));

        open(1, null);
        // The tab title carries the count of exchanged vouchers once there is one.
        assertEquals("Exchanged (1)", exchangeTitle());
        assertEquals(true, shown(R.id.exchange_page));
    }

    @Test
    public void voucherErrorsShowTheirTexts() throws Exception {
        server.addVoucher(user, user + "-c", 500);
        open(0, null);
        // The same voucher id is added again for another user after the list has loaded; the
        // redeem is expected to be refused and the row to leave the list anyway.
        server.addVoucher("someone", user + "-c", 500);
        assertEquals("This voucher cannot be used.", use(0));
        assertEquals(0, vouchers.getCount());

        server.addVoucher(user, user + "-d", 500);
        open(0, null);
        server.setMaintenance(true);
        assertEquals("The server could not handle the request.", use(0));
        server.setMaintenance(false);
        // After the maintenance and network failures the voucher is still listed (count 1), unlike
        // the refused case above.
        server.stop();
        assertEquals("The network is not available.", use(0));
        server.start();
        assertEquals(1, vouchers.getCount());

        open(0, "forged");
        assertEquals("The market could not be verified.", text(R.id.voucher_empty));
    }

    @Test
    public void redeemEndingAfterTheRowLeftClosesItsDialog() {
        server.addVoucher(user, user + "-e", 500);
        open(0, null);
        // The row is clicked but the redeem only runs at the idle below, after the list has been
        // taken off screen; the dialog must still close and the balance still change.
        vouchers.getChildAt(0).findViewById(R.id.voucher_use).performClick();
        ((ViewGroup) vouchers.getParent()).removeView(vouchers);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(500, server.getBalance(user));
    }
}
