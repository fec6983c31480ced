/*
 * Forwards content change callbacks to the ToggleManager's brightness refresh, so the brightness
 * toggle follows the observed setting; it has no effect until registered with a ContentResolver.
 */
package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class ScreenBrightnessObserver extends ContentObserver
{

    /**
     * Host whose brightness refresh runs on each change, on the given handler.
     */
    final ToggleManager host;

    ScreenBrightnessObserver(ToggleManager togglemanager, Handler handler)
    {
        super(handler);
        host = togglemanager;
    }

    /**
     * Every change notification refreshes brightness, whatever the flag.
     */
    public void onChange(boolean flag)
    {
        host.refreshState_TOGGLE_BRIGHTNESS();
    }
}
