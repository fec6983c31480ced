/*
 * Base for the wallet tests: each test gets the shared BillingServer, a new payer name, and
 * sessions whose ResultReceiver appends every code and bundle to codes and answers. AsyncTask work
 * is queued instead of run, and idle drains that queue one task at a time with main-looper time in
 * between, so background requests and the results they post run in a fixed order on the test
 * thread.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.TextView;

import billing.BillingServer;

import com.xiaomi.xmsf.payment.model.PaymentCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts wallet screens against the billing stand-in for a new user, keeping what comes back. */
@RunWith(RobolectricTestRunner.class)
public abstract class WalletTestBase {
    /**
     * Static, so names run payer1, payer2 and so on across test instances.
     */
    private static int sUsers;
    BillingServer server;
    Activity activity;
    String user;
    final List<Integer> codes = new ArrayList<>();
    final List<Bundle> answers = new ArrayList<>();
    private final List<Runnable> requests = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BillingServer.get();
        user = "payer" + (++sUsers);
        // Each AsyncTask's runnable is only stored here; none runs until idle takes it from the
        // list.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
    }

    PaymentCallback session(String token) {
        // With a null handler, ResultReceiver calls onReceiveResult directly on the thread that
        // sends, so codes and answers fill as soon as the service answers.
        return new PaymentCallback(user, token, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                codes.add(code);
                answers.add(data);
            }
        });
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return type.cast(activity);
    }

    /** Runs the requests sent so far, as if the answers came after the screen was shown. */
    void idle() {
        // Moves the looper clock a second on, so posts delayed by up to a second also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (!requests.isEmpty()) {
            // Taking from the front keeps the order tasks were queued in; a task queued while
            // another runs is picked up by the same loop.
            requests.remove(0).run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * No polling: the queue is drained once and the condition checked once.
     */
    void waitFor(BooleanSupplier done) {
        idle();
        assertTrue(done.getAsBoolean());
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return shown(id) ? ((TextView) activity.findViewById(id)).getText().toString() : "";
    }
}
