/*
 * Reacts to the end of the clear-task animation. On the very first run it shows a one-off hint and
 * stores that fact in the default shared preferences. On later runs it compares the gadget's
 * savedProgress with the memory bar's current progress and toasts either the freed and free
 * amounts or a nothing-freed message. Both paths then zero savedProgress and schedule a gadget
 * refresh, so savedProgress has to be set before the animation ends.
 */
package com.android.launcher2.gadget;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.miui.mihome2.R;

class ClearButtonListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter
{

    final ClearTaskAction owner;

    ClearButtonListener(ClearTaskAction action)
    {
        super();
        owner = action;
    }

    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator animation)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(owner.parent.gadget.getContext());
        String message;
        // The preference defaults to true, so only a missing or true value shows the hint; the
        // value is flipped to false right away.
        if (sharedpreferences.getBoolean("first click clear button", true))
        {
            com.xiaomi.common.library.ui.ToastCompat.makeText(owner.parent.gadget.getContext(), R.string.clear_task_first_hint, Toast.LENGTH_SHORT).show();
            sharedpreferences.edit().putBoolean("first click clear button", false).apply();
        } else
        {
            // Example: savedProgress 600 and current progress 450 give 150; zero or a negative
            // result takes the nothing-freed branch.
            int freedMb = owner.parent.gadget.savedProgress - owner.parent.gadget.memoryBar.getProgress();
            int freeMb = owner.parent.gadget.getFreeMemoryMb();
            if (freedMb > 0)
            {
                message = owner.parent.gadget.getResources().getString(R.string.clear_task_freed, new Object[] {
                    MemoryGadget.formatMemory(freedMb, true), MemoryGadget.formatMemory(freeMb, true)
                });
            } else
            {
                message = owner.parent.gadget.getResources().getString(R.string.clear_task_nothing_freed);
            }
            com.xiaomi.common.library.ui.ToastCompat.makeTextFromString(owner.parent.gadget.getContext(), message, Toast.LENGTH_SHORT).show();
        }
        owner.parent.gadget.savedProgress = 0;
        owner.parent.gadget.scheduleRefresh();
    }
}
