/*
 * Gives the recharge tests one way to launch RechargeActivity through Robolectric with a payment
 * session for a fresh user, drain the main looper, and drive views by id. Each test must call
 * start first, because shown, result, click, type and text all read the activity field that start
 * sets. waitFor polls by sleeping and idling in turn, so work that finishes on another thread and
 * posts back to the main looper gets run.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import billing.BillingServer;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts RechargeActivity against the billing stand-in, for a new user each time. */
@RunWith(RobolectricTestRunner.class)
public abstract class RechargeTestBase {
    /**
     * Static, so the count carries across test instances in one run; each start call gets user1,
     * user2 and so on, and no two launches share a user name.
     */
    private static int sUsers;
    BillingServer server;
    RechargeActivity activity;
    String user;

    @Before
    public void startServer() throws Exception {
        server = BillingServer.get();
    }

    RechargeActivity start(String token, String verify, int entry) {
        user = "user" + (++sUsers);
        Intent intent = new Intent()
                .putExtra("payment_session", new PaymentCallback(user, token, null))
                .putExtra("payment_market_type", "game").putExtra("payment_entry", entry)
                .putExtra("payment_market_verify", verify)
                .putExtra("intent", new Intent("back.to.payment"));
        activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The fragment in the content container; result casts it, so result throws ClassCastException
     * whenever another fragment is showing.
     */
    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    RechargeResultFragment result() {
        return (RechargeResultFragment) shown();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, before the final assertion fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Chooses 20 yuan on the card screen and submits a China Mobile card. */
    void submitCard(String cardId) {
        click(R.id.spinner_denomination);
        // Index 1 is the second item of the latest dialog, so the spinner click above must be what
        // opened it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(R.id.edit_id, cardId);
        type(R.id.edit_account, "1234567890123456789");
        click(R.id.button_confirm);
    }

    /**
     * Unlike click, this does not idle, so anything the text change posts runs at the next click
     * or idle.
     */
    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    String text(int id) {
        View view = activity.findViewById(id);
        // A hidden view reads as an empty string, so an assertion cannot tell it apart from an
        // empty visible view.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }
}
