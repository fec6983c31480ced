/*
 * Maps ContentObserver change callbacks onto the ToggleManager's rotation refresh; it stays idle
 * until registered with a ContentResolver and holds no state beyond the manager it was built with.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class RotationObserver extends ContentObserver
{

    /**
     * Host whose rotation refresh runs on each change, on the given handler.
     */
    final ToggleManager host;

    RotationObserver(ToggleManager togglemanager, Handler handler)
    {
        super(handler);
        host = togglemanager;
    }

    /**
     * Every change notification refreshes rotation, whatever the flag.
     */
    public void onChange(boolean flag)
    {
        host.refreshState_TOGGLE_ROTATION();
    }
}
