/*
 * Same as the alt variant except that the first showPopup argument is 1: when run, it reads the
 * clock gadget's screen position and opens the weather trend popup anchored there.
 */
package com.android.launcher2.gadget;

import com.miui.weather.view.WeatherTrendAndCitySelectedView;

class TrendPopupRunnable
    implements Runnable
{

    final ClockGadget gadgetView;

    TrendPopupRunnable(ClockGadget clockGadget)
    {
        super();
        gadgetView = clockGadget;
    }

    public void run()
    {
        int location[] = new int[2];
        gadgetView.getLocationOnScreen(location);
        WeatherTrendAndCitySelectedView.getInstance(gadgetView.mContext).showPopup(1, location, gadgetView);
    }
}
