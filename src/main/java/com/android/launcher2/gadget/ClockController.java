/*
 * Drives a clock listener. init builds the handler, the tick runnable and the calendar. resume
 * cancels any queued tick and runs one at once, and pause cancels it. notifyTimeChanged stamps the
 * shared calendar with the current time and hands it to the listener. onStart and onStop register
 * and unregister a time-zone-change receiver on the stored context. init must come before pause or
 * resume, because those use the handler it creates.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Calendar;

public class ClockController
{

    /**
     * Static, so every controller shares this flag; resume always clears it.
     */
    private static boolean sForceUpdate;
    protected Calendar mCalendar;
    private final Context mContext;
    Handler mHandler;
    protected ClockCallback listener;
    boolean paused;
    Runnable tickRunnable;
    private TimeZoneReceiver timeZoneReceiver;

    public ClockController(Context context)
    {
        paused = false;
        mContext = context;
    }

    public static boolean isForceUpdate()
    {
        return sForceUpdate;
    }

    public static void setForceUpdate(boolean flag)
    {
        sForceUpdate = flag;
    }

    public void init()
    {
        paused = false;
        mHandler = new Handler();
        tickRunnable = new ClockTickRunnable(this);
        mCalendar = Calendar.getInstance();
    }

    public void onStart()
    {
        // The null check means repeated onStart calls register only one receiver; onStop's
        // matching check makes a second onStop do nothing.
        if (timeZoneReceiver == null)
        {
            timeZoneReceiver = new TimeZoneReceiver(this);
            IntentFilter intentfilter = new IntentFilter("android.intent.action.TIMEZONE_CHANGED");
            mContext.registerReceiver(timeZoneReceiver, intentfilter);
        }
    }

    public void onStop()
    {
        if (timeZoneReceiver != null)
        {
            mContext.unregisterReceiver(timeZoneReceiver);
            timeZoneReceiver = null;
        }
    }

    public void pause()
    {
        paused = true;
        mHandler.removeCallbacks(tickRunnable);
    }

    public void resume()
    {
        mCalendar = Calendar.getInstance();
        // Removing queued callbacks before the direct run keeps an already posted tick from firing
        // on top of this one.
        mHandler.removeCallbacks(tickRunnable);
        paused = false;
        sForceUpdate = false;
        tickRunnable.run();
    }

    public void setListener(ClockCallback clockcallback)
    {
        listener = clockcallback;
        // Pushes the current time to the new listener immediately, provided init has already
        // created the calendar.
        notifyTimeChanged();
    }

    final void notifyTimeChanged()
    {
        // Returns quietly with no listener or before init; an exception thrown by updateTime is
        // logged, not rethrown.
        if (listener == null || mCalendar == null)
        {
            return;
        }
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        try
        {
            listener.updateTime(mCalendar);
            return;
        }
        catch (Exception exception)
        {
            com.miui.log.Logger.error("com.android.launcher2.gadget.Clock", exception.toString());
        }
    }
}
