/*
 * Subclasses supply queryState to read the live state, applyToggle to start a change and
 * handleIntent for state broadcasts, and report observed states through applyState. toggle sets
 * stateChanging before calling applyToggle, and only applyState with 0 or 1 clears it, so every
 * change must later be reported as settled or all further taps stay deferred. Example: from off, a
 * tap calls applyToggle(true); a second tap during the change flips intendedState to false and
 * defers; applyState(1) then finds intended false against actual true and calls
 * applyToggle(false).
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;

/**
 * Serializes toggle requests. While a change is in progress, a new request is only remembered and
 * is applied once the state settles.
 */
public abstract class ToggleStateTracker
{

    /**
     * Set when a tap arrives while a change is under way; cleared once applyState replays or drops
     * it.
     */
    private boolean deferredChange;
    /**
     * The last state asked for through toggle; null until the first toggle.
     */
    private Boolean intendedState;
    /**
     * The state last reported by applyState; during a transition it holds the state being left, so
     * 2 (turning on) records false.
     */
    private Boolean actualState;
    /**
     * True from toggle's call to applyToggle until applyState reports 0 or 1.
     */
    private boolean stateChanging;

    public ToggleStateTracker()
    {
        stateChanging = false;
        actualState = null;
        intendedState = null;
        deferredChange = false;
    }

    protected abstract void applyToggle(Context context, boolean turnOn);

    /**
     * Subclasses pass the observed state: 0 off, 1 on, 2 turning on, 3 turning off. Other values
     * leave the fields unchanged.
     */
    protected final void applyState(Context context, int state)
    {
        boolean wasChanging = stateChanging;
        switch (state)
        {
        default:
            break;

        case 0:
            stateChanging = false;
            actualState = Boolean.valueOf(false);
            break;

        case 1:
            stateChanging = false;
            actualState = Boolean.valueOf(true);
            break;

        case 2:
            stateChanging = true;
            actualState = Boolean.valueOf(false);
            break;

        case 3:
            stateChanging = true;
            actualState = Boolean.valueOf(true);
            break;
        }
        // Runs only on the edge from changing to settled, so a deferred request is replayed at
        // most once.
        if (wasChanging && !stateChanging && deferredChange)
        {
            com.miui.log.Logger.debug("ToggleManager", "processing deferred state change");
            // The deferred request is dropped when it matches the state just reached.
            if (actualState == null || intendedState == null || !intendedState.equals(actualState))
            {
                // A non-null intended state restarts the change, keeping stateChanging true until
                // the next settled report.
                if (intendedState != null)
                {
                    stateChanging = true;
                    applyToggle(context, intendedState.booleanValue());
                }
            } else
            {
                com.miui.log.Logger.debug("ToggleManager", "... but intended state matches, so no changes.");
            }
            deferredChange = false;
        }
    }

    public abstract void handleIntent(Context context, Intent intent);

    public final boolean isOn()
    {
        // Reflects the last request, not the observed state; before any toggle it is false.
        return intendedState != null && intendedState.booleanValue();
    }

    public abstract int queryState(Context context);

    /**
     * Returns 5 during a transition or for any state other than 0 and 1. queryState is not called
     * while a change is under way.
     */
    public final int getState(Context context)
    {
        if (stateChanging)
        {
            return 5;
        }
        // Values 2, 3 or anything else from queryState all read as 5.
        switch (queryState(context))
        {
        case 0:
            return 0;

        case 1:
            return 1;

        default:
            return 5;
        }
    }

    /**
     * From off (0) it turns on and from 1 it turns off. From 5 it inverts the last request,
     * treating none as on: no intended state gives false.
     */
    public final void toggle(Context context)
    {
        boolean turnOn = false;
        switch (getState(context))
        {
        default:
            break;

        case 0:
            turnOn = true;
            break;

        case 5:
            if (intendedState == null || intendedState.booleanValue())
            {
                turnOn = false;
            } else
            {
                turnOn = true;
            }
            break;
        }
        // Recorded before the branch, so each deferred tap overwrites the last: from off, taps two
        // and three during one change set intended to false and then true, and applyState(1) drops
        // it as already reached.
        intendedState = Boolean.valueOf(turnOn);
        // A tap during a change only records the target; applyState applies it later.
        if (stateChanging)
        {
            deferredChange = true;
            return;
        } else
        {
            stateChanging = true;
            applyToggle(context, turnOn);
            return;
        }
    }
}
