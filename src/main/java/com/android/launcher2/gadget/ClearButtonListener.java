package com.android.launcher2.gadget;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miui.mihome2.R;

class ClearButtonListener extends com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorListenerAdapter
{

    final ClearTaskAction owner;

    ClearButtonListener(ClearTaskAction action)
    {
        super();
        owner = action;
    }

    /**
     * The first run only shows a hint toast and clears the preference flag. Later runs report the
     * memory freed since savedProgress was taken. Both paths then zero savedProgress and schedule
     * a refresh.
     */
    public void onAnimationEnd(com.actionbarsherlock.internal.nineoldandroids.animation.Animator f)
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(owner.parent.gadget.getContext());
        String s;
        if (sharedpreferences.getBoolean("first click clear button", true))
        {
            com.xiaomi.common.library.ui.ToastCompat.makeText(owner.parent.gadget.getContext(), R.string.clear_task_first_hint, 0).show();
            sharedpreferences.edit().putBoolean("first click clear button", false).apply();
        } else
        {
            // Freed amount is the drop in bar progress, e.g. saved 700 and now 500 gives 200. Zero
            // or less shows the other message.
            int j = owner.parent.gadget.savedProgress - owner.parent.gadget.memoryBar.getProgress();
            int k = owner.parent.gadget.getFreeMemoryMb();
            if (j > 0)
            {
                s = owner.parent.gadget.getResources().getString(R.string.clear_task_freed, new Object[] {
                    MemoryGadget.formatMemory(j, true), MemoryGadget.formatMemory(k, true)
                });
            } else
            {
                s = owner.parent.gadget.getResources().getString(R.string.clear_task_nothing_freed);
            }
            com.xiaomi.common.library.ui.ToastCompat.makeTextFromString(((MemoryGadget) (owner.parent.gadget)).getContext(), s, 0).show();
        }
        // Zeroed so the next click does not measure against this baseline.
        owner.parent.gadget.savedProgress = 0;
        owner.parent.gadget.scheduleRefresh();
    }
}
