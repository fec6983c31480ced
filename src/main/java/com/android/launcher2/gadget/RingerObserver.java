package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

// Referenced classes of package com.android.launcher2.gadget:
//            ToggleManager

class RingerObserver extends ContentObserver
{

    /**
     * Host whose location refresh runs on each change, on the given handler.
     */
    final ToggleManager host;

    RingerObserver(ToggleManager togglemanager, Handler handler)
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
