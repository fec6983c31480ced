/*
 * Static holder of the account service's base address; the private constructor prevents instances
 * and init does nothing.
 */
package com.xiaomi.xmsf.account;

import android.app.Application;

/**
 * The Xiaomi account's entry point. The account server is reached through miui.net, which puts the
 * system property xmsf.account.url in place of the server's address when it is set.
 */
public final class XiaomiAccount {
    /**
     * A compile-time constant, so it is inlined into the classes that read it.
     */
    public static final String ACCOUNT_URL = "https://account.example/pass/";

    private XiaomiAccount() {
    }

    /** The account screens need nothing set up at start: they read what they need when they run. */
    public static void init(Application application) {
    }
}
