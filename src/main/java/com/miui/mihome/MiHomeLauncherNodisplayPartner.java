/*
 * Sets no content view. On creation it calls LockHomeKeyActivity.lockHomeKey, then starts the
 * launcher with the start_from_partner extra set to true; finish() is never called here.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.launcher2.LauncherFacade;
import com.miui.home.main.LockHomeKeyActivity;

public class MiHomeLauncherNodisplayPartner extends Activity{
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        LockHomeKeyActivity.lockHomeKey(this);
        Intent intent = new Intent();
        intent.putExtra("start_from_partner", true);
        LauncherFacade.startLauncher(getApplicationContext(), intent);
    }
}
