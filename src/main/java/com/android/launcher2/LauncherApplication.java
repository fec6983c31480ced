package com.android.launcher2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The home screen's application: it knows which process it runs in, the launcher shown there and
 * the loader of the launcher's resources.
 */
public class LauncherApplication extends Application {

    private final ResourceLoader mResourceLoader = new ResourceLoader();
    Launcher mLauncher;

    public ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }

    /** The launcher activity that is running, or null. */
    public Launcher getLauncher() {
        return mLauncher;
    }

    /** The name of this process, or null if the system does not list it. */
    public String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /** The launcher runs in the app's main process, named after its package. */
    public boolean isLauncherProcess(String processName) {
        return getPackageName().equals(processName);
    }
}
