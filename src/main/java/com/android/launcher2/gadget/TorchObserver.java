package com.android.launcher2.gadget;

import android.database.ContentObserver;
import android.os.Handler;

class TorchObserver extends ContentObserver
{

    /**
     * Host whose torch refresh runs on each change, on the given handler.
     */
    final ToggleManager host;

    TorchObserver(ToggleManager togglemanager, Handler handler)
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
