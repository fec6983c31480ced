package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

// Referenced classes of package com.android.launcher2.gadget:
//            ToggleManager

class WifiObserver extends ContentObserver
{

    /**
     * Host whose rotation refresh runs on each change, on the given handler.
     */
    final ToggleManager host;

    WifiObserver(ToggleManager togglemanager, Handler handler)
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
