package com.android.launcher2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The home screen.
 */
public class Launcher extends Activity {

    /** Loads the launcher's resources in the background before the home screen is first shown. */
    public static void preload(Context context) {
        ((LauncherApplication) context.getApplicationContext()).getResourceLoader().load(context, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LauncherApplication) getApplication()).mLauncher = this;
        TextView home = new TextView(this);
        home.setGravity(Gravity.CENTER);
        home.setText(getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherApplication app = (LauncherApplication) getApplication();
        if (app.mLauncher == this) {
            app.mLauncher = null;
        }
    }
}
