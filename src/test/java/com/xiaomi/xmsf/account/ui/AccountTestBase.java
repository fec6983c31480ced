/*
 * Gives the account UI tests a fresh account server for every test, a helper that builds a fully
 * set-up LoginActivity, and a polling wait that drains the main looper between checks.
 */
package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/** Starts the sign-in stand-in and points the app at it; waits for the app's tasks. */
abstract class AccountTestBase {
    AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccountServer();
        System.setProperty("xmsf.account.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property after each test keeps a later test from inheriting the URL of a
        // server that is already stopped.
        System.clearProperty("xmsf.account.url");
    }

    static LoginActivity start(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, which is about five seconds in all. Each round idles
        // the main looper so that work posted back to it gets run. The final assert fails the test
        // if the condition never became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
