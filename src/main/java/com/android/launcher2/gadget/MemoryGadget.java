/*
 * Shows used memory as an animated ring with a percentage label, and clears running tasks when the
 * ring is tapped. onCreate must run first: it inflates the layout, sizes the container, sets the
 * bar's maximum to the total and wires the click and progress listeners. While not paused, refresh
 * animates the bar to total minus free memory and reposts refreshRunnable every 5000 ms. onPause
 * stops that loop and onResume restarts it. clearTasks stops the loop, records the current
 * progress, broadcasts a clear request and posts a follow-up runnable 120 ms later.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.android.launcher2.DisplayConfig;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.android.launcher2.LauncherFeatures;
import com.miui.mihome2.R;

import miui.mihome.util.MemoryUtils;
import miui.mihome.widget.CircleProgressBar;

public class MemoryGadget extends FrameLayout implements LauncherGadget {
    CircleProgressBar memoryBar;
    private TextView percentText;
    private int totalMemoryMb;
    /**
     * Progress captured when a clear starts; a non-zero value makes further clearTasks calls do
     * nothing.
     */
    int savedProgress;
    private boolean paused;
    private Launcher launcher;
    private ViewGroup progressParent;
    /**
     * Computed once from Build.DEVICE; when true, clearTasks leaves the label's layout alone.
     */
    private static boolean legacyDevice = "LT26i".equals(Build.DEVICE) || "LT18i".equals(Build.DEVICE);


    @Override
    public void onPause() {
        // The flag is set before the callbacks are removed, so any later scheduleRefresh call
        // posts nothing until onResume clears it.
        paused = true;
        cancelRefresh();
    }

    /**
     * One shared instance, so removeCallbacks in cancelRefresh can find and drop whatever
     * postDelayed queued.
     */
    private Runnable refreshRunnable = new RefreshMemoryRunnable(this);
    private FrameLayout container;

    @Override
    public void onResume() {
        paused = false;
        refresh();
    }

    final void clearTasks() {
        if (savedProgress != 0) {
        }else {
            // The periodic refresh is stopped first so it does not move the bar while the clear is
            // in progress.
            cancelRefresh();
            savedProgress = memoryBar.getProgress();
            Intent clearIntent = new Intent("com.android.mihome.taskmanager.Clear");
            mContext.sendBroadcast(clearIntent);
            FrameLayout.LayoutParams params = (LayoutParams) percentText.getLayoutParams();
            // Switching to bottom-right gravity, the right margin is set to the gap between the
            // label's right edge and the parent's padded right edge, so the text stays in place.
            // For example, width 200, right padding 10 and label right 150 give a margin of 40.
            if(!legacyDevice && params.gravity != (Gravity.BOTTOM|Gravity.RIGHT)) {
                params.rightMargin = progressParent.getWidth() - progressParent.getPaddingRight() - percentText.getRight();
                params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
                percentText.setLayoutParams(params);
            }
            postDelayed(new PostClearRunnable(this), 120L);
        }

    }

    final void updateProgressText() {
        // Integer division truncates: progress 750 of max 1000 gives "75%". It needs a non-zero
        // max, which onCreate sets from totalMemoryMb.
        int percent = memoryBar.getProgress() * 100 / memoryBar.getMax();
        percentText.setText(percent + "%");
    }
    final void refresh() {
        animateProgress(null);
        scheduleRefresh();
    }

    private void animateProgress(Animator.AnimatorListener listener) {
        int freeMem = getFreeMemoryMb();
        // Progress is used memory: the total from onCreate minus the current free amount, both
        // scaled to the bar's unit.
        int newProgress = totalMemoryMb - freeMem;

        // The animation is skipped when the value has not changed.
        if (memoryBar.getProgress() != newProgress) {
            memoryBar.setProgressByAnimator(newProgress, listener);
        }
    }

    final void scheduleRefresh() {
        if (!paused) {
            postDelayed(refreshRunnable, 5000);
        }
    }

    private void cancelRefresh() {
        removeCallbacks(refreshRunnable);
    }

    final int getFreeMemoryMb() {
        // Divides by 1048576 (1024 × 1024), whereas totalMemoryMb divides its source by 1024. The
        // two readings are scaled by different factors to reach the same unit.
        return (int) (MemoryUtils.getFreeMemory() / 1048576);
    }

    public MemoryGadget(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // Must be set before any touch arrives, because onInterceptTouchEvent dereferences it.
        launcher = ((LauncherApplication) getContext().getApplicationContext()).getLauncher();
        totalMemoryMb = (int) (MemoryUtils.getTotalMemory() / 1024);
        // The views looked up below exist only after this inflate into the gadget itself.
        inflate(mContext, R.layout.gadget_memory, this);
        if (LauncherFeatures.isNewGadgetLayout()) {
            container = (FrameLayout) findViewById(R.id.gadget_container);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
            params.width = (int) mContext.getResources().getDimension(R.dimen.memory_gadget_new_width);
            params.height = (int) mContext.getResources().getDimension(R.dimen.memory_gadget_new_height);
            params.topMargin = (int) mContext.getResources().getDimension(R.dimen.memory_gadget_new_top_margin);
            container.setLayoutParams(params);
        }else {
            container = (FrameLayout) findViewById(R.id.gadget_container);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();
            params.width = (int) mContext.getResources().getDimension(DisplayConfig.getGadgetWidthResId());
            params.height = (int) mContext.getResources().getDimension(DisplayConfig.getGadgetHeightResId());
            container.setLayoutParams(params);
        }

        container.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.memory_gadget_background));

        progressParent = (ViewGroup) findViewById(R.id.memory_wrapper);
        memoryBar = (CircleProgressBar) findViewById(R.id.memory_circle_progressbar);
        percentText = (TextView) findViewById(R.id.percent_text);
        percentText.setPadding(0,(int) mContext.getResources().getDimension(DisplayConfig.getPercentTextTopPaddingResId()),0,0);
        // Only low and extra-high density change the label size; other densities keep the layout's
        // size.
        if(DisplayConfig.isLowDensity(getResources().getDisplayMetrics().densityDpi)) {
            percentText.setTextSize(getResources().getDimension(R.dimen.memory_percent_text_size_low));
        }else if(DisplayConfig.isXhighDensity(getResources().getDisplayMetrics().densityDpi)) {
            percentText.setTextSize(getResources().getDimension(R.dimen.memory_percent_text_size_xhigh));
        }

        memoryBar.setClickable(true);
        // Must follow the totalMemoryMb assignment, because the maximum is also the divisor in
        // updateProgressText.
        memoryBar.setMax(totalMemoryMb);

        // A single threshold, used memory at creation time, splits the bar into two levels,
        // matching the two background and two cover drawables given next.
        memoryBar.setProgressLevels(new int[]{(int) (totalMemoryMb - (MemoryUtils.getAvailableMemoryKb()/1024))});

        memoryBar.setDrawablesForLevels(null, new int[]{R.drawable.memory_bar_low ,R.drawable.memory_bar_high},new int[]{R.drawable.memory_bar_cover_low,R.drawable.memory_bar_cover_high});
        memoryBar.setOnClickListener(new MemoryClickListener(this));

        memoryBar.setOnProgressChangedListener(new MemoryProgressListener(this));
    }
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestoreState(Bundle savedState) {

    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onEnterEdit() {

    }

    @Override
    public void onExitEdit() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
         // In edit mode every touch is taken by this view, so the bar's click listener never sees
         // it.
         return launcher.isInEditMode() ? true :super.onInterceptTouchEvent(ev);
    }

    public static String formatMemory(long memoryMb, boolean showMb) {
        // With showMb false, values of 1024 and up become whole units with truncation: 2048 gives
        // "2G" and 1536 gives "1G". Smaller values, or showMb true, give e.g. "1536M".
        return (!showMb && memoryMb >= 1024) ? (memoryMb / 1024) + "G"
                : memoryMb + "M";
    }
}
