/*
 * Routes system broadcasts to the matching toggle refreshes on its ToggleManager. Wifi, bluetooth,
 * ringer, vibrate-setting and airplane actions each map to one or two refresh calls, and any other
 * action is ignored.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SystemStateReceiver extends BroadcastReceiver
{

    final ToggleManager host;

    SystemStateReceiver(ToggleManager togglemanager)
    {
        super();
        host = togglemanager;
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // All three wifi actions share one path.
        if ("android.net.wifi.WIFI_STATE_CHANGED".equals(s) || "android.net.wifi.SCAN_RESULTS".equals(s) || "android.net.wifi.STATE_CHANGE".equals(s))
        {
            // Order matters: the wifi toggle handles the intent before the wifi refresh runs.
            host.wifiToggle.handleIntent(context, intent);
            host.refreshState_TOGGLE_WIFI_STATE();
            return;
        }
        if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(s))
        {
            host.refreshState_TOGGLE_BLUETOOTH();
            return;
        }
        if ("android.media.RINGER_MODE_CHANGED".equals(s))
        {
            // A ringer mode change refreshes both the silent and the vibrate toggle, while a
            // vibrate setting change refreshes only vibrate.
            host.refreshState_TOGGLE_SILENT();
            host.refreshState_TOGGLE_VIBRATE();
            return;
        }
        if ("android.media.VIBRATE_SETTING_CHANGED".equals(s))
        {
            host.refreshState_TOGGLE_VIBRATE();
            return;
        }
        if ("android.intent.action.AIRPLANE_MODE".equals(s))
        {
            host.refreshState_TOGGLE_AIRPLANE();
            return;
        } else
        {
            return;
        }
    }
}
