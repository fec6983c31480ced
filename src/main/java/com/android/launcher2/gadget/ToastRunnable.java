package com.android.launcher2.gadget;

import android.widget.Toast;

import com.miui.mihome2.R;

class ToastRunnable
    implements Runnable
{

    final ClockGadget gadgetView;

    ToastRunnable(ClockGadget clockGadget)
    {
        super();
        gadgetView = clockGadget;
    }

    public void run()
    {
        // Shows the toast on the application context, not the gadget's context, for a short time.
        com.xiaomi.common.library.ui.ToastCompat.makeText(gadgetView.mContext.getApplicationContext(), R.string.clock_time_zone_changed, Toast.LENGTH_SHORT).show();
    }
}
