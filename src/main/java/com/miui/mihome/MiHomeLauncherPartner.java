/*
 * Follows the same start path as the no-display partner, but first shows the splash image
 * full-screen.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.launcher2.LauncherFacade;
import com.miui.home.main.LockHomeKeyActivity;

public class MiHomeLauncherPartner extends Activity{
    
    private ImageView partnerImage = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        partnerImage = new ImageView(this);
        partnerImage.setBackgroundResource(R.drawable.launch_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(partnerImage);
        // As in the no-display partner, lockHomeKey runs before the launcher starts. The launcher
        // intent carries only start_from_partner=true, and this activity does not call finish().
        LockHomeKeyActivity.lockHomeKey(this);
        Intent intent = new Intent();
        intent.putExtra("start_from_partner", true);
        LauncherFacade.startLauncher(getApplicationContext(), intent);
    }
}
