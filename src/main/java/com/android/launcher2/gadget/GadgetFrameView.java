/*
 * A launcher gadget that is only a frame holding one QuickSwitchView, sized at construction by the
 * wide and compact layout flags. Of its lifecycle callbacks only onDestroy does anything: it
 * passes the destroy on to the quick switch's controller.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.launcher2.LauncherFeatures;
import com.miui.mihome2.R;

public class GadgetFrameView extends FrameLayout
    implements LauncherGadget
{

    private QuickSwitchView contentView;

    public GadgetFrameView(Context context)
    {
        super(context);
        contentView = new QuickSwitchView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 17 is Gravity.CENTER.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(-1, -2, 17);
        if (LauncherFeatures.isWideLayout())
        {
            layoutparams.width = context.getResources().getDimensionPixelSize(R.dimen.quick_switch_wide_width);
        }
        // This check runs after the wide one, so with both flags set the compact width replaces
        // the wide width.
        if (LauncherFeatures.isCompactLayout())
        {
            // The negative top margin moves the content 15 pixels up past the frame's top edge.
            layoutparams.topMargin = -15;
            layoutparams.width = context.getResources().getDimensionPixelSize(R.dimen.quick_switch_compact_width);
            layoutparams.height = context.getResources().getDimensionPixelSize(R.dimen.quick_switch_compact_height);
        }
        addView(contentView, layoutparams);
    }

    @Override
    public void onRemoved()
    {
    }

    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onCreate()
    {
    }

    @Override
    public void onDestroy()
    {
        contentView.switchController.onDestroy();
    }

    @Override
    public void onHidden()
    {
    }

    @Override
    public void onPause()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onRestoreState(Bundle bundle)
    {
    }

    @Override
    public void onSetup()
    {
    }

    @Override
    public void onShown()
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }
}
