/*
 * Calls WifiManager.setWifiEnabled on an AsyncTask worker thread so the UI thread does not wait on
 * the switch; the wanted state is fixed when the task is built.
 */
package com.android.launcher2.gadget;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

/**
 * Switches wifi off the UI thread; the system's wifi broadcasts then tell the toggle the new state.
 */
class WifiStateTask extends AsyncTask {
    final WifiToggle toggle;
    private final WifiManager wifiManager;
    private final boolean enable;

    WifiStateTask(WifiToggle wifiToggle, WifiManager manager, boolean enable) {
        toggle = wifiToggle;
        wifiManager = manager;
        this.enable = enable;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        wifiManager.setWifiEnabled(enable);
        return null;
    }
}
