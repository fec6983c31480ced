/*
 * Opens PaymentActivity on orders created in the payment server and checks what it shows and
 * reports. pay sets the user's balance and adds a new order priced 600. open starts the activity
 * on the current order and waits for loading to end. confirm clicks confirm and waits for the
 * progress panel to go. The tests read the first entry of codes and answers, and the server's
 * balance, afterwards.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import accountserver.AccountServer;

import com.xiaomi.xmsf.payment.model.PaymentOrder;

import org.junit.Test;

public class PaymentActivityTest extends WalletTestBase {
    /**
     * The counter is static so that order names stay unique across tests in one run. The prefix
     * increment makes the first order "order1".
     */
    private static int sOrders;
    private String order;

    /** A new order of price 6 for the user, checked by a new PaymentActivity. */
    private PaymentActivity pay(long balance, boolean needLogin) throws Exception {
        order = "order" + (++sOrders);
        server.setBalance(user, balance);
        // A price of 600 shows as "6 yuan" and a balance of 1000 as "10 yuan", so amounts are in
        // hundredths of the displayed unit. The last argument marks the order as needing sign-in.
        server.addOrder(order, user, "Gems", 600, needLogin);
        return open();
    }

    private PaymentActivity open() throws Exception {
        start(PaymentActivity.class, new Intent().putExtra("payment_order", new PaymentOrder(order))
                .putExtra("payment_session", session("token")).putExtra("payment_uid", -1));
        waitFor(() -> !shown(R.id.loading_layout));
        return (PaymentActivity) activity;
    }

    private void confirm() throws Exception {
        click(R.id.button_confirm);
        waitFor(() -> !shown(R.id.progress_panel));
    }

    @Test
    public void paysTheOrderFromTheBalance() throws Exception {
        pay(1000, false);
        assertEquals("Gems", text(R.id.order_title));
        assertEquals("6 yuan", text(R.id.order_price));
        assertEquals("Balance: 10 yuan", text(R.id.balance_text));
        assertFalse(shown(R.id.login_hint) || shown(R.id.button_recharge));
        confirm();
        assertEquals(0, (int) codes.get(0));
        assertTrue(answers.get(0).getString("payment_payment_result").contains(order));
        assertTrue(activity.isFinishing());
        // 1000 minus the price of 600 leaves 400.
        assertEquals(400, server.getBalance(user));
    }

    @Test
    public void lowBalanceRechargesAndComesBack() throws Exception {
        // A balance of 100 is below the price of 600, so the screen offers recharge. The recharge
        // intent carries an intent back to PaymentActivity with the same order, and the payment
        // screen finishes.
        pay(100, false);
        assertEquals("Your balance is too low for this order", text(R.id.message_title));
        click(R.id.button_recharge);
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        Intent back = recharge.getParcelableExtra("intent");
        assertEquals(PaymentActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(order, ((PaymentOrder) back.getParcelableExtra("payment_order")).orderInfo);
        assertEquals("app", recharge.getStringExtra("payment_market_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordSignsInBeforePaying() throws Exception {
        // A separate account server is started for this test alone. user becomes the id registered
        // there, so sign-in and payment agree on it.
        AccountServer accounts = new AccountServer();
        System.setProperty("xmsf.account.url", accounts.getUrl());
        user = accounts.register(user + "@example.com", "secret");
        pay(1000, true);
        assertTrue(shown(R.id.login_hint));
        EditText password = activity.findViewById(R.id.password_edit);
        click(R.id.button_confirm);
        // An empty password is caught before any request, so no wait is needed.
        assertEquals("Enter the password", password.getError().toString());
        password.setText("wrong");
        confirm();
        assertEquals("Wrong password", text(R.id.error_title));

        // After the wrong password a fresh activity is opened on the same order, since order still
        // holds its name.
        open();
        ((EditText) activity.findViewById(R.id.password_edit)).setText("secret");
        confirm();
        assertEquals(0, (int) codes.get(0));
        assertEquals(400, server.getBalance(user));
        accounts.stop();
    }

    @Test
    public void cancelReportsCode4() throws Exception {
        pay(1000, false);
        click(R.id.button_cancel);
        assertEquals(4, (int) codes.get(0));
        assertTrue(activity.isFinishing());
    }

    /** Pays after the change; checks the error title and the code that OK reports (-1: none). */
    private void payFails(Runnable change, String title, int code) throws Exception {
        // Clearing codes and answers makes index 0 hold only what this attempt reports. Each pay
        // call also makes a new order, so earlier failures don't carry over.
        codes.clear();
        answers.clear();
        pay(1000, false);
        change.run();
        confirm();
        assertEquals(title, text(R.id.error_title));
        // OK on the error panel reports the code. A code of -1 means nothing was reported.
        click(R.id.button_confirm);
        waitFor(() -> !shown(R.id.progress_panel));
        assertEquals(code, codes.isEmpty() ? -1 : (int) codes.get(0));
    }

    @Test
    public void eachPaymentErrorShowsItsPanelAndReportsItsCode() throws Exception {
        // Neither held order reports a code. The second one offers a pending button that opens
        // MiliCenterActivity and reports 4, the same as cancel.
        payFails(() -> server.holdOrder(order, 1985), "Order not settled", -1);
        assertTrue(shown(R.id.button_retry) && shown(R.id.error_footer));
        payFails(() -> server.holdOrder(order, 2001), "The payment is being processed", -1);
        click(R.id.button_pending);
        assertEquals(MiliCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, (int) codes.get(0));
        // Re-adding the same order id for another user gives code 8. The payment result naming the
        // order is still returned.
        payFails(() -> server.addOrder(order, "someone", "Gems", 600, false), "Another account", 8);
        assertTrue(answers.get(0).getString("payment_payment_result").contains(order));
        payFails(() -> server.reset(), "Invalid order", 2);
        payFails(() -> server.setBalance(user, 0), "Payment failed", 1);
        payFails(() -> server.addOrder(order, user, "Gems", 600, true), "Not signed in", 5);
        payFails(() -> server.setMaintenance(true), "Server error", 6);
        server.setMaintenance(false);
        // The server is started again afterwards so the last scenario can reach it.
        payFails(() -> server.stop(), "No connection", 3);
        server.start();

        // Two activities are opened on the same order. The first pays it, then the second's
        // confirm finds it already bought and reports 7. codes is cleared in between, so index 0
        // is the second activity's code.
        PaymentActivity first = pay(1000, false);
        open();
        first.findViewById(R.id.button_confirm).performClick();
        waitFor(first::isFinishing);
        codes.clear();
        confirm();
        assertEquals("Already bought", text(R.id.error_title));
        click(R.id.button_confirm);
        assertEquals(7, (int) codes.get(0));
    }
}
