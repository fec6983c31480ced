/*
 * Clock view contract: tick interval, time zone setter, and redraw from a Calendar.
 */
package com.android.launcher2.gadget;

import java.util.Calendar;

public interface ClockCallback
{

    public abstract int getInterval();

    public abstract void setTimeZone(String s);

    public abstract void updateTime(Calendar calendar);
}
