/*
 * Broadcast receiver that redraws the torch view from the view's own isTorchOn flag for any intent
 * it receives, without reading the intent.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TorchReceiver extends BroadcastReceiver
{

    final TorchView torchView;

    TorchReceiver(TorchView torchview)
    {
        super();
        torchView = torchview;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (torchView.isTorchOn)
        {
            torchView.refreshOnState();
            return;
        } else
        {
            torchView.refreshOffState();
            return;
        }
    }
}
