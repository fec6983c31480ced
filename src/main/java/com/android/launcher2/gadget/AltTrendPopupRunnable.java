/*
 * Posted as a Runnable, it reads the clock gadget's current screen position into a two-int array
 * and asks the weather trend view singleton to show its popup, with first argument 2, anchored
 * there.
 */
package com.android.launcher2.gadget;

import com.miui.weather.view.WeatherTrendAndCitySelectedView;

class AltTrendPopupRunnable
    implements Runnable
{

    final ClockGadget gadgetView;

    AltTrendPopupRunnable(ClockGadget clockGadget)
    {
        super();
        gadgetView = clockGadget;
    }

    public void run()
    {
        int location[] = new int[2];
        gadgetView.getLocationOnScreen(location);
        WeatherTrendAndCitySelectedView.getInstance(gadgetView.mContext).showPopup(2, location, gadgetView);
    }
}
