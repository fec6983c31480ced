/*
 * Turns ContentObserver change callbacks into the ToggleManager's mobile data refresh; it does
 * nothing until registered with a ContentResolver, and then reacts to every change it is told of.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class MobileDataObserver extends ContentObserver
{

    /**
     * Host whose mobile data refresh runs on each change. Callbacks arrive on the handler passed in.
     */
    final ToggleManager host;

    MobileDataObserver(ToggleManager togglemanager, Handler handler)
    {
        super(handler);
        host = togglemanager;
    }

    /**
     * Every change notification, whatever the flag, refreshes mobile data.
     */
    public void onChange(boolean flag)
    {
        host.refreshState_TOGGLE_MOBILE_DATA();
    }
}
