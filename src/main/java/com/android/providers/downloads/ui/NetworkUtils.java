/*
 * Static checks on the connectivity service's active network, plus the system's mobile size limit
 * with a default.
 */
package com.android.providers.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network's state, and the size above which a download should wait for Wi-Fi.
 */
class NetworkUtils {

    static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network counts as unavailable, and a network that exists but is still
        // connecting also gives false.
        return info != null && info.isConnected();
    }

    static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only an active, connected network of TYPE_WIFI counts, so Wi-Fi that is not the active
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Long.MAX_VALUE when the system sets no limit.
     */
    static long getRecommendedMaxBytesOverMobile(Context context) {
        Long limit = DownloadManager.getRecommendedMaxBytesOverMobile(context);
        // Checking for null first avoids unboxing null, which would throw.
        return limit == null ? Long.MAX_VALUE : limit;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
