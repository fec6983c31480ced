/*
 * Static helpers that turn gadget names and ids into catalog entries and views. gadgetIdFromName
 * maps a stored name to an id. createGadgetInfo maps an id to a GadgetInfo whose cell spans follow
 * the current grid. createView builds the matching view and tags it with that info.
 * extractCallbackId reads a request id from a Bundle, and initGadgets runs the clock's one-time
 * setup.
 */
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
     * Nine ids; 1 and 2 are absent here even though createGadgetInfo and createView still handle
     * them.
     */
    public static final int gadgetIds[] = {
        6, 11, 10, 3, 4, 5, 7, 8, 9
    };

    public GadgetUtils()
    {
    }

    public static int gadgetIdFromName(String gadgetName)
    {
        // Only six names are recognized; any other string, including null, ends in
        // IllegalArgumentException rather than a sentinel id.
        if ("quick_switch_14".equals(gadgetName))
        {
            return 10;
        }
        if ("clock_12".equals(gadgetName))
        {
            return 4;
        }
        if ("clock_22".equals(gadgetName))
        {
            return 5;
        }
        if ("clock_24".equals(gadgetName))
        {
            return 6;
        }
        if ("global_search".equals(gadgetName))
        {
            return 3;
        }
        if ("clear_task".equals(gadgetName))
        {
            return 11;
        } else
        {
            throw new IllegalArgumentException("gadgetName:'" + gadgetName + "' not found!");
        }
    }

    public static final int[] getGadgetIds()
    {
        // Returns the array itself, so a caller that writes into it changes gadgetIds for every
        // other caller.
        return gadgetIds;
    }

    public static GadgetInfo createGadgetInfo(int gadgetId)
    {
        // Each span is the base size times the cell scale, truncated toward zero, then capped at
        // the grid's cell count; an id with no case returns null.
        GadgetInfo info = new GadgetInfo(gadgetId);
        float scaleX = DisplayConfig.getCellScaleX();
        float scaleY = DisplayConfig.getCellScaleY();
        int cellCountX = DisplayConfig.getCellCountX();
        int cellCountY = DisplayConfig.getCellCountY();
        switch (gadgetId)
        {
        default:
            info = null;
            break;

        case 11:
            info.spanX = 1;
            info.spanY = 1;
            info.mTitleId = R.string.gadget_title_clear_task;
            info.mIconId = R.drawable.gadget_preview_clear_task;
            break;

        case 10:
            // Example: scaleX 1.5 gives (int)6.0 = 6, and with cellCountX 4 the span is capped at
            // 4.
            info.spanX = Math.min((int)(4F * scaleX), cellCountX);
            // A scale below 1 truncates to 0, for example scaleY 0.8 gives spanY 0.
            info.spanY = Math.min((int)(scaleY * 1.0F), cellCountY);
            info.mTitleId = R.string.gadget_title_quick_switch;
            info.mIconId = R.drawable.gadget_preview_quick_switch;
            break;

        case 3:
            info.spanX = Math.min((int)(4F * scaleX), cellCountX);
            info.spanY = Math.min((int)(scaleY * 1.0F), cellCountY);
            info.mTitleId = R.string.gadget_title_global_search;
            info.mIconId = R.drawable.gadget_preview_global_search;
            break;

        case 4:
            info.spanX = Math.min((int)(scaleX * 2.0F), cellCountX);
            info.spanY = Math.min((int)(1.0F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_clock_12;
            info.mIconId = R.drawable.gadget_preview_clock_12;
            // On a six-row grid this clock gets one extra row, added after the clamp to the row count.
            if (cellCountY == 6)
            {
                // Example: scaleY 1.0 on a six-row grid gives spanY 1, then 2 after this
                // increment.
                info.spanY++;
            }
            break;

        case 5:
            info.spanX = Math.min((int)(scaleX * 2.0F), cellCountX);
            info.spanY = Math.min((int)(2.0F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_clock_22;
            info.mIconId = R.drawable.gadget_preview_clock_22;
            if (cellCountY == 6)
            {
                info.spanY++;
            }
            break;

        case 6:
            info.spanX = Math.min((int)(scaleX * 4F), cellCountX);
            info.spanY = Math.min((int)(2.0F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_clock_24;
            info.mIconId = R.drawable.gadget_preview_clock_24;
            break;

        case 7:
            info.spanX = Math.min((int)(scaleX * 2.0F), cellCountX);
            info.spanY = Math.min((int)(2.0F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_photo_frame_22;
            info.mIconId = R.drawable.gadget_preview_photo_frame_22;
            break;

        case 8:
            info.spanX = Math.min((int)(scaleX * 4F), cellCountX);
            info.spanY = Math.min((int)(2.0F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_photo_frame_24;
            info.mIconId = R.drawable.gadget_preview_photo_frame_24;
            break;

        case 9:
            info.spanX = Math.min((int)(scaleX * 4F), cellCountX);
            info.spanY = Math.min((int)(4F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_photo_frame_44;
            info.mIconId = R.drawable.gadget_preview_photo_frame_44;
            break;

        case 1:
            info.spanX = Math.min((int)(4F * scaleX), cellCountX);
            info.spanY = Math.min((int)(4F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_large;
            info.mIconId = R.drawable.gadget_preview_large;
            break;

        case 2:
            info.spanX = Math.min((int)(4F * scaleX), cellCountX);
            info.spanY = Math.min((int)(4F * scaleY), cellCountY);
            info.mTitleId = R.string.gadget_title_large_info;
            // This entry sets no mIconId, unlike every other case.
            break;
        }
        return info;
    }

    /**
     * Creates the view for an info. Ids 4-6 share ClockGadget and 7-9 share PhotoFrameGadget, both
     * given gadgetId. Unknown ids return null, and each created view gets the info as its tag.
     */
    public static LauncherGadget createView(Activity activity, GadgetInfo gadgetInfo, ViewGroup parent, int gadgetId)
    {
        View view = null;
        switch (gadgetInfo.getGadgetId())
        {
        default:
            view = null;
            break;

        case 10:
            view = new GadgetFrameView(activity);
            break;

        case 3:
            view = new GlobalSearchGadget(activity);
            break;

        case 1:
            view = new LargeGadget(activity);
            break;

        case 4:
        case 5:
        case 6:
            view = new ClockGadget(activity, gadgetId);
            break;

        case 7:
        case 8:
        case 9:
            view = new PhotoFrameGadget(activity, gadgetId);
            break;

        case 11:
            view = new MemoryGadget(activity);
            break;
        }
        if (view != null)
        {
            view.setTag(gadgetInfo);
        }
        return (LauncherGadget)view;
    }

    public static long extractCallbackId(Bundle bundle)
    {
        // Prefers the long stored under callback_id. When that is absent (read as -1), it parses
        // the RESPONSE_TRACK_ID string instead. A stored value of exactly -1 also triggers this
        // fallback.
        long callbackId = bundle.getLong("callback_id", -1L);
        if (callbackId == -1L)
        {
            try
            {
                // A missing or non-numeric string makes Long.valueOf throw NumberFormatException,
                // so -1 is returned.
                callbackId = Long.valueOf(bundle.getString("RESPONSE_TRACK_ID")).longValue();
            }
            catch (NumberFormatException e)
            {
                // no usable track id; keep -1
            }
        }
        return callbackId;
    }

    public static void initGadgets(Context context)
    {
        // Only the clock gadget needs shared setup here.
        ClockGadget.initialize(context);
    }
}
