package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher2.DisplayConfig;
import com.miui.mihome2.R;

public class GadgetUtils
{

    /**
     * The ids returned by getGadgetIds. createGadgetInfo and createView also accept 1 and 2, which
     * are not listed here.
     */
    public static final int gadgetIds[] = {
        6, 11, 10, 3, 4, 5, 7, 8, 9
    };

    public GadgetUtils()
    {
    }

    /**
     * Maps a stored gadget name to its id. Only these six names are known; any other name, null
     * included, throws IllegalArgumentException.
     */
    public static int gadgetIdFromName(String s)
    {
        if ("quick_switch_14".equals(s))
        {
            return 10;
        }
        if ("clock_12".equals(s))
        {
            return 4;
        }
        if ("clock_22".equals(s))
        {
            return 5;
        }
        if ("clock_24".equals(s))
        {
            return 6;
        }
        if ("global_search".equals(s))
        {
            return 3;
        }
        if ("clear_task".equals(s))
        {
            return 11;
        } else
        {
            throw new IllegalArgumentException((new StringBuilder()).append("gadgetName:'").append(s).append("' not found!").toString());
        }
    }

    /**
     * Returns the shared array itself, so a caller that writes into it changes the list for every
     * caller.
     */
    public static final int[] getGadgetIds()
    {
        return gadgetIds;
    }

    /**
     * Builds the default info for an id. Spans are base cells times the display's cell scale,
     * truncated and clamped to the grid; unknown ids return null. Example: scale 1.5 on a 4-column
     * grid gives id 6 min(6, 4) = 4 columns.
     */
    public static GadgetInfo createGadgetInfo(int i)
    {
        GadgetInfo obj = new GadgetInfo(i);
        float f = DisplayConfig.getCellScaleX();
        float f1 = DisplayConfig.getCellScaleY();
        int j = DisplayConfig.getCellCountX();
        int k = DisplayConfig.getCellCountY();
        switch (i)
        {
        default:
            obj = null;
            break;

        case 11: // '\013'
            obj.spanX = 1;
            obj.spanY = 1;
            obj.extraFlags = R.string.gadget_title_clear_task;
            obj.mIconId = R.drawable.gadget_preview_clear_task;
            break;

        case 10: // '\n'
            // The int cast truncates, e.g. 4 * 0.9 = 3.6 becomes 3 cells.
            obj.spanX = Math.min((int)(4F * f), j);
            obj.spanY = Math.min((int)(f1 * 1.0F), k);
            obj.extraFlags = R.string.gadget_title_quick_switch;
            obj.mIconId = R.drawable.gadget_preview_quick_switch;
            break;

        case 3: // '\003'
            obj.spanX = Math.min((int)(4F * f), j);
            obj.spanY = Math.min((int)(f1 * 1.0F), k);
            obj.extraFlags = R.string.gadget_title_global_search;
            obj.mIconId = R.drawable.gadget_preview_global_search;
            break;

        case 4: // '\004'
            obj.spanX = Math.min((int)(f * 2.0F), j);
            obj.spanY = Math.min((int)(1.0F * f1), k);
            obj.extraFlags = R.string.gadget_title_clock_12;
            obj.mIconId = R.drawable.gadget_preview_clock_12;
            // On a six-row grid this clock gets one extra row, added after the clamp to k.
            if (k == 6)
            {
                obj.spanY++;
            }
            break;

        case 5: // '\005'
            obj.spanX = Math.min((int)(f * 2.0F), j);
            obj.spanY = Math.min((int)(2.0F * f1), k);
            obj.extraFlags = R.string.gadget_title_clock_22;
            obj.mIconId = R.drawable.gadget_preview_clock_22;
            // Same extra row on six-row grids, also added after the clamp.
            if (k == 6)
            {
                obj.spanY++;
            }
            break;

        case 6: // '\006'
            obj.spanX = Math.min((int)(f * 4F), j);
            obj.spanY = Math.min((int)(2.0F * f1), k);
            obj.extraFlags = R.string.gadget_title_clock_24;
            obj.mIconId = R.drawable.gadget_preview_clock_24;
            break;

        case 7: // '\007'
            obj.spanX = Math.min((int)(f * 2.0F), j);
            obj.spanY = Math.min((int)(2.0F * f1), k);
            obj.extraFlags = R.string.gadget_title_photo_frame_22;
            obj.mIconId = R.drawable.gadget_preview_photo_frame_22;
            break;

        case 8: // '\b'
            obj.spanX = Math.min((int)(f * 4F), j);
            obj.spanY = Math.min((int)(2.0F * f1), k);
            obj.extraFlags = R.string.gadget_title_photo_frame_24;
            obj.mIconId = R.drawable.gadget_preview_photo_frame_24;
            break;

        case 9: // '\t'
            obj.spanX = Math.min((int)(f * 4F), j);
            obj.spanY = Math.min((int)(4F * f1), k);
            obj.extraFlags = R.string.gadget_title_photo_frame_44;
            obj.mIconId = R.drawable.gadget_preview_photo_frame_44;
            break;

        case 1: // '\001'
            obj.spanX = Math.min((int)(4F * f), j);
            obj.spanY = Math.min((int)(4F * f1), k);
            obj.extraFlags = R.string.gadget_title_large;
            obj.mIconId = R.drawable.gadget_preview_large;
            break;

        // Id 2 sets no mIconId, so it keeps the value it had from construction.
        case 2: // '\002'
            obj.spanX = Math.min((int)(4F * f), j);
            obj.spanY = Math.min((int)(4F * f1), k);
            obj.extraFlags = R.string.gadget_title_large_info;
            break;
        }
        return obj;
    }

    /**
     * Creates the view for an info. Ids 4-6 share ClockGadget and 7-9 share PhotoFrameGadget, both
     * given i. Unknown ids return null, and each created view gets the info as its tag.
     */
    public static LauncherGadget createView(Activity activity, GadgetInfo gadgetinfo, ViewGroup viewgroup, int i)
    {
        View view = null;
        switch (gadgetinfo.getGadgetId())
        {
        default:
            view = null;
            break;

        case 10: // '\n'
            view = new GadgetFrameView(activity);
            break;

        case 3: // '\003'
            view = new GlobalSearchGadget(activity);
            break;

        case 1: // '\001'
            view = new LargeGadget(activity);
            break;

        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
            view = new ClockGadget(activity, i);
            break;

        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
            view = new PhotoFrameGadget(activity, i);
            break;

        case 11: // '\013'
            view = new MemoryGadget(activity);
            break;
        }
        if (view != null)
        {
            ((View) (view)).setTag(gadgetinfo);
        }
        // Every class created above must implement LauncherGadget, or this cast throws
        // ClassCastException.
        return (LauncherGadget)view;
    }

    /**
     * Returns the long callback_id. Failing that, it parses the RESPONSE_TRACK_ID string; -1 when
     * neither gives a number.
     */
    public static long extractCallbackId(Bundle bundle)
    {
        long l = bundle.getLong("callback_id", -1L);
        if (l == -1L)
        {
            try
            {
                // Long.valueOf(null) also throws NumberFormatException, so a missing string ends
                // in -1 as well.
                l = Long.valueOf(bundle.getString("RESPONSE_TRACK_ID")).longValue();
            }
            catch (NumberFormatException numberformatexception)
            {
                // no usable track id; keep -1
            }
        }
        return l;
    }

    /**
     * Only ClockGadget.initialize is run here.
     */
    public static void initGadgets(Context context)
    {
        ClockGadget.initialize(context);
    }
}
