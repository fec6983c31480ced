/*
 * Service that refuses binding by returning null, plus a helper formatting the current time with a
 * given pattern.
 */
package com.miui.mihome.versioncheck;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The version-check service of test (gray) builds.
 */
public class GrayVersionCheckerService extends Service {

    /** Today's date in the given pattern. */
    public static String getDate(String pattern) {
        // A new formatter per call shares no state between threads; a bad pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
