package com.xiaomi.xmsf.account;

import android.app.Application;

/**
 * The user's account service; it keeps the application it serves.
 */
public class XiaomiAccount {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
