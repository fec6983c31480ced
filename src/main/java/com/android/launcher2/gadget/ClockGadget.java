/*
 * Shows the time in a FlipPage and the date below it, driven by a ClockController that calls
 * updateTime and setTimeZone through this gadget as its listener. The gadget forwards its
 * lifecycle to the controller: init and listener at onCreate, start and stop, resume and pause.
 * Taps and time-zone changes are posted as runnables to the view's thread.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The clock gadgets: 4 (2x1) shows the time, 5 (2x2) and 6 (4x2) the date too. The time flips in
 * as it changes. A tap on the time opens the weather trend popup, a tap on the date the city
 * popup; a time-zone change is told with a toast.
 */
public class ClockGadget extends LinearLayout implements LauncherGadget, ClockCallback, View.OnClickListener {
    /**
     * Shared by all clocks, so a format change read by initialize applies to each one on its next
     * update.
     */
    private static String sTimeFormat = "HH:mm";

    /** The context the gadget was made with, for its runnables. */
    final Context mContext;
    private final ClockController controller;
    final FlipPage timeView;
    final TextView dateView;

    /** Reads the time format the user chose; clocks then show the next time without a flip. */
    public static void initialize(Context context) {
        sTimeFormat = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
        // The force flag makes updateTime set the new text without the flip.
        ClockController.setForceUpdate(true);
    }

    public ClockGadget(Context context, int gadgetId) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        controller = new ClockController(context);
        timeView = new FlipPage(context);
        // Gadget 4 has a smaller time and no date.
        timeView.setTextSize(gadgetId == 4 ? 32 : 48);
        timeView.setOnClickListener(this);
        addView(timeView);
        dateView = new TextView(context);
        dateView.setOnClickListener(this);
        dateView.setVisibility(gadgetId == 4 ? GONE : VISIBLE);
        addView(dateView);
    }

    @Override
    public int getInterval() {
        // A minute, so the controller's ticks land on each minute's start.
        return 60000;
    }

    @Override
    public void setTimeZone(String timeZone) {
        // The toast is posted to the view's thread rather than shown from where the controller
        // calls.
        post(new ToastRunnable(this));
    }

    @Override
    public void updateTime(Calendar calendar) {
        // The flip runs only when the text differs from the shown text, so a tick within the same
        // minute leaves the view as it is.
        timeView.flipTo(DateFormat.format(sTimeFormat, calendar), !ClockController.isForceUpdate());
        dateView.setText(DateFormat.format("EEE, MMM d", calendar));
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the time came from the date.
        post(v == timeView ? new TrendPopupRunnable(this) : new AltTrendPopupRunnable(this));
    }

    @Override
    public void onCreate() {
        // The controller is set up before the listener is attached, so it has a target once ticks
        // begin.
        controller.init();
        controller.setListener(this);
    }

    @Override
    public void onStart() {
        controller.onStart();
    }

    @Override
    public void onResume() {
        controller.resume();
    }

    @Override
    public void onPause() {
        controller.pause();
    }

    @Override
    public void onStop() {
        controller.onStop();
    }
}
