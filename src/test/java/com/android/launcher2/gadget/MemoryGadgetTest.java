/*
 * Robolectric tests for the memory gadget. It shows used memory as a percentage of total and
 * refreshes on a timer while resumed. A tap on its bar clears background tasks, and pausing stops
 * the refreshes. setFreeMb feeds the shadow ActivityManager a fixed total of 2048 MB. run advances
 * the main looper clock, so timed refreshes fire without real waiting.
 */
package com.android.launcher2.gadget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherTest;
import com.miui.mihome2.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemoryGadgetTest {
    /**
     * Shifting left by 20 turns MB into bytes. With 2048 total, 1024 free gives 50% used, 512 free
     * gives 75%, and 1536 free gives 25%.
     */
    private static void setFreeMb(long freeMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 2048L << 20;
        info.availMem = freeMb << 20;
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        am.setMemoryInfo(info);
    }

    private static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsUsedMemoryAndClearsTasks() {
        setFreeMb(1024);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("game", 99, null);
        other.pkgList = new String[] {"com.example.game"};
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(other));
        Launcher launcher = LauncherTest.start();
        MemoryGadget gadget = LauncherTest.gadget(launcher, MemoryGadget.class);
        TextView percent = (TextView) gadget.findViewById(R.id.percent_text);
        // A refresh lands within 1 second of start and again within 5 seconds.
        run(1000);
        assertEquals("50%", percent.getText().toString());
        setFreeMb(512);
        run(5000);
        assertEquals("75%", percent.getText().toString());

        // The first tap shows a hint toast and passes the cached process's package to
        // killBackgroundProcesses.
        gadget.memoryBar.performClick();
        run(2000);
        assertEquals(launcher.getString(R.string.clear_task_first_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.game", shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage());
        setFreeMb(512);
        run(5000);
        // The second tap starts at 512 MB free. Free memory then reads 1536, so the toast reports
        // 1024 MB freed, the bar shows 25%, and savedProgress is reset to 0.
        gadget.memoryBar.performClick();
        setFreeMb(1536);
        run(2000);
        assertEquals("1024M freed, 1536M now free", ShadowToast.getTextOfLatestToast());
        assertEquals("25%", percent.getText().toString());
        assertEquals(0, gadget.savedProgress);

        // After a long click on the container enters edit mode, the gadget intercepts every touch,
        // so taps no longer reach the bar.
        launcher.onBackPressed();
        ((android.view.View) gadget.getParent()).performLongClick();
        assertTrue(gadget.onInterceptTouchEvent(null));
    }

    @Test
    public void pausedGadgetStopsRefreshing() {
        setFreeMb(1024);
        org.robolectric.android.controller.ActivityController<Launcher> controller =
                org.robolectric.Robolectric.buildActivity(Launcher.class).setup();
        MemoryGadget gadget = LauncherTest.gadget(controller.get(), MemoryGadget.class);
        // After pause, ten seconds of looper time change nothing, and progress keeps the 1024 it
        // had from the refresh before the pause.
        run(1000);
        controller.pause();
        setFreeMb(512);
        run(10000);
        assertEquals(1024, gadget.memoryBar.getProgress());
        // formatMemory with false renders 2048 as 2G.
        assertEquals("2G", MemoryGadget.formatMemory(2048, false));
    }
}
