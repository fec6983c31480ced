/*
 * Watches for content changes on a handler and answers each by having its ToggleManager refresh
 * the location toggle.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class LocationObserver extends ContentObserver
{

    /**
     * Host whose location refresh runs on each change, on the given handler.
     */
    final ToggleManager host;

    LocationObserver(ToggleManager togglemanager, Handler handler)
    {
        super(handler);
        host = togglemanager;
    }

    /**
     * Every change notification refreshes location, whatever the flag.
     */
    public void onChange(boolean flag)
    {
        host.refreshState_TOGGLE_LOCATION();
    }
}
