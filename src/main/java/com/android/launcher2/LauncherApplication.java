/*
 * Keeps a process-wide handle to the application and to the Launcher activity that is running,
 * shares one ResourceLoader, and at process start sets up DisplayConfig and registers
 * ClearTasksReceiver for the clear action. Launcher sets and clears itself through setLauncher, so
 * getLauncher is null whenever no home screen is alive.
 */
package com.android.launcher2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;

import com.android.launcher2.gadget.ClearTasksReceiver;

import java.util.List;

/**
 * The launcher process's application: it knows the running Launcher and the loader of the
 * launcher's resources, and receives the memory gadget's task-clear broadcast.
 */
public class LauncherApplication extends Application {
    /**
     * Set in attachBaseContext, which runs before onCreate, so getInstance already answers while
     * the application is still starting.
     */
    private static LauncherApplication sInstance;
    private final ResourceLoader mResourceLoader = new ResourceLoader();
    private Launcher mLauncher;

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The grid is worked out here, before any activity, so the database name and cell counts
        // are ready when Launcher is created.
        DisplayConfig.init(this);
        IntentFilter filter = new IntentFilter(ClearTasksReceiver.ACTION_CLEAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime receiver must say whether other apps may reach it; not
            // exported, only broadcasts from within this app arrive.
            registerReceiver(new ClearTasksReceiver(), filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new ClearTasksReceiver(), filter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public ResourceLoader getResourceLoader() {
        return mResourceLoader;
    }

    /** The launcher activity that is running, or null. */
    public Launcher getLauncher() {
        return mLauncher;
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    /** The name of the process this runs in; null when the system does not list it. */
    public String getCurrentProcessName() {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The running processes are matched by pid; none matching, or no list at all,
                // gives null.
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** The launcher runs in the package's main process. */
    public boolean isLauncherProcess(String processName) {
        // A null name never matches, so it gives false.
        return getPackageName().equals(processName);
    }
}
