/*
 * Each call asks ActivityManager again, through the launcher application's context.
 */
package miui.mihome.util;

import android.app.ActivityManager;
import android.content.Context;

import com.android.launcher2.LauncherApplication;

/**
 * The device's memory, as ActivityManager reports it.
 */
public class MemoryUtils {
    private static ActivityManager.MemoryInfo getMemoryInfo() {
        Context context = LauncherApplication.getInstance();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Free memory in bytes. */
    public static long getFreeMemory() {
        // Unlike the two methods below, this value is not divided by 1024.
        return getMemoryInfo().availMem;
    }

    /** Total memory in kB. */
    public static long getTotalMemory() {
        // totalMem is in bytes and the division truncates: 2,147,483,999 bytes gives 2,097,152 kB.
        return getMemoryInfo().totalMem / 1024;
    }

    /** Available memory in kB. */
    public static long getAvailableMemoryKb() {
        return getMemoryInfo().availMem / 1024;
    }
}
