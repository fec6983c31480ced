package com.android.launcher2.gadget;

import android.content.Context;
import android.content.Intent;

/**
 * Serializes toggle requests. While a change is in progress, a new request is only remembered and
 * is applied once the state settles.
 */
public abstract class ToggleManager2
{

    private boolean deferredChange;
    /**
     * The last state asked for through toggle; null until the first toggle.
     */
    private Boolean pendingState;
    private Boolean requestedState;
    private boolean stateChanging;

    public ToggleManager2()
    {
        stateChanging = false;
        requestedState = null;
        pendingState = null;
        deferredChange = false;
    }

    protected abstract void applyToggle(Context context, boolean flag);

    /**
     * Subclasses pass the observed state: 0 off, 1 on, 2 turning off, 3 turning on. Other values
     * leave the fields unchanged.
     */
    protected final void applyState(Context context, int i)
    {
        boolean flag = stateChanging;
        switch (i)
        {
        default:
            break;

        case 0: // '\0'
            stateChanging = false;
            requestedState = Boolean.valueOf(false);
            break;

        case 1: // '\001'
            stateChanging = false;
            requestedState = Boolean.valueOf(true);
            break;

        case 2: // '\002'
            stateChanging = true;
            requestedState = Boolean.valueOf(false);
            break;

        case 3: // '\003'
            stateChanging = true;
            requestedState = Boolean.valueOf(true);
            break;
        }
        // Runs only on the edge from changing to settled, so a deferred request is replayed at
        // most once.
        if (flag && !stateChanging && deferredChange)
        {
            com.miui.log.Logger.debug("ToggleManager", "processing deferred state change");
            // The deferred request is dropped when it matches the state just reached.
            if (requestedState == null || pendingState == null || !pendingState.equals(requestedState))
            {
                if (pendingState != null)
                {
                    stateChanging = true;
                    applyToggle(context, pendingState.booleanValue());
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
        return pendingState != null && pendingState.booleanValue();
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
        switch (queryState(context))
        {
        case 0: // '\0'
            return 0;

        case 1: // '\001'
            return 1;

        default:
            return 5;
        }
    }

    /**
     * From off (0) it turns on and from 1 it turns off. From 5 it inverts the last request,
     * treating none as on: pending null gives false.
     */
    public final void toggle(Context context)
    {
        boolean flag = false;
        switch (getState(context))
        {
        default:
            break;

        case 0: // '\0'
            flag = true;
            break;

        case 5: // '\005'
            if (pendingState == null || pendingState.booleanValue())
            {
                flag = false;
            } else
            {
                flag = true;
            }
            break;
        }
        pendingState = Boolean.valueOf(flag);
        // A tap during a change only records the target; applyState applies it later.
        if (stateChanging)
        {
            deferredChange = true;
            return;
        } else
        {
            stateChanging = true;
            applyToggle(context, flag);
            return;
        }
    }
}
