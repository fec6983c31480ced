package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

// Referenced classes of package com.android.launcher2.gadget:
//            ToggleManager

class VolumeObserver extends ContentObserver
{

    /**
     * Host whose torch refresh runs on each change, on the given handler.
     */
    final ToggleManager host;

    VolumeObserver(ToggleManager togglemanager, Handler handler)
    {
        super(handler);
        host = togglemanager;
    }

    /**
     * Every change notification refreshes the torch, whatever the flag.
     */
    public void onChange(boolean flag)
    {
        host.refreshState_TOGGLE_TORCH();
    }
}
