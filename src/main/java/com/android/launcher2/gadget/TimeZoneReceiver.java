/*
 * Handles a broadcast carrying a time-zone extra by replacing the controller's calendar, passing
 * the zone id to its listener when there is one, then asking the controller to notify the time.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Moves the controller's calendar to the new time zone and pushes the time again.
 */
class TimeZoneReceiver extends BroadcastReceiver {
    final ClockController controller;

    TimeZoneReceiver(ClockController clockController) {
        controller = clockController;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("time-zone");
        // Without the extra the device default is used; TimeZone.getTimeZone gives GMT for an id
        // it doesn't know.
        TimeZone zone = id == null ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
        controller.mCalendar = Calendar.getInstance(zone);
        if (controller.listener != null) {
            controller.listener.setTimeZone(zone.getID());
        }
        // Comes after the calendar swap so the time sent out is in the new zone.
        controller.notifyTimeChanged();
    }
}
