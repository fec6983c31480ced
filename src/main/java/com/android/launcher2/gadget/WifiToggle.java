/*
 * Wi-Fi tracker for the toggle gadget. It maps WifiManager states to tracker codes: DISABLED to 0,
 * ENABLED to 1, ENABLING to 2, DISABLING to 3 and anything else to 4. It switches Wi-Fi through a
 * WifiStateTask. It also keeps wifiOn, which ToggleManager reads to choose between the connected
 * and plain on icons. Broadcasts set wifiOn on enable or on an active network state, and clear it
 * after three scan results arrive with no network-state broadcast.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;

import com.miui.log.MiuiLog;

final class WifiToggle extends ToggleStateTracker {
    public boolean wifiOn = false;
    private int scanCount = 0;

    @Override
    public int queryState(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // Without a WifiManager the state reads as 4, the same code as an unrecognized state.
        return wifiManager != null ? mapWifiState(wifiManager.getWifiState())
                : 4;
    }

    @Override
    protected void applyToggle(Context context, boolean turnOn) {
        WifiManager wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
        // With no WifiManager the request is only logged, so the state does not change.
        if (wifiManager == null) {
            MiuiLog.info("ToggleManager", "No wifiManager.");
        } else
            new WifiStateTask(this, wifiManager,
                    turnOn).execute();
    }

    @Override
    public void handleIntent(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION
                .equals(intent.getAction())) {
            // The default -1 is used when the extra is absent, and mapWifiState turns it into 4.
            final int wifiState = intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, -1);
            applyState(context, mapWifiState(wifiState));
            // Enabling resets scanCount, which starts a new three-scan window for clearing wifiOn.
            if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
                wifiOn = true;
                scanCount = 0;
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
                .equals(intent.getAction())) {
            // The third scan result since enabling clears wifiOn. Once the count stops at 3, later
            // scans change nothing until an enable resets it.
            if (scanCount < 3) {
                ++scanCount;
                if (3 == scanCount) {
                    wifiOn = false;
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION
                .equals(intent.getAction())) {
            // Setting the count to 3 stops later scans from clearing wifiOn. wifiOn then follows
            // whether the network is scanning, connecting, authenticating, obtaining an address or
            // connected.
            scanCount = 3;
            final NetworkInfo info = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            DetailedState state = info.getDetailedState();
            wifiOn = 
                    DetailedState.SCANNING == state
                            || DetailedState.CONNECTING == state
                            || DetailedState.AUTHENTICATING == state
                            || DetailedState.OBTAINING_IPADDR == state
                            || DetailedState.CONNECTED == state;
        }
    }

    private static int mapWifiState(int wifiState) {
        int result;
        switch (wifiState) {
        case WifiManager.WIFI_STATE_ENABLING:
            result = 2;
            break;
        case WifiManager.WIFI_STATE_DISABLING:
            result = 3;
            break;
        case WifiManager.WIFI_STATE_ENABLED:
            result = 1;
            break;
        case WifiManager.WIFI_STATE_DISABLED:
            result = 0;
            break;
        default:
            result = 4;
            break;
        }
        return result;
    }
}
