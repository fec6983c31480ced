package com.android.launcher2.gadget;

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
        // Shows the toast on the application context, not the gadget's context, for a short time
        // (0).
        com.xiaomi.common.library.ui.ToastCompat.makeText(((ClockGadget) (gadgetView)).mContext.getApplicationContext(), 2131624760, 0).show();
    }
}
