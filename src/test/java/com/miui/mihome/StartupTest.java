/*
 * Robolectric tests of the app's start-up: the Application's logging, resources and database
 * check, and the main activity's paths. These paths are the first-start guide, later starts with
 * their upgrade steps, the OEM theme import and the launch of the Launcher. Tests set the start
 * state by writing the home_preferences file directly, build the main activity, and use waitFor to
 * wait for the work that start-up runs on other threads. Most paths end with startedLauncher,
 * which asserts that the next started activity is the Launcher.
 */
package com.miui.mihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.android.launcher2.DisplayConfig;
import com.android.launcher2.Launcher;
import com.android.launcher2.UserSuggestionActivity;
import com.android.thememanager.util.ThemeHelper;
import com.miui.home.utils.HomePreferences;
import com.miui.home.utils.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The test process's Application, cast to the app's own class and already set up for each
     * test.
     */
    private final MiHomeApplication app = (MiHomeApplication) RuntimeEnvironment.getApplication();

    /**
     * The tests write this file directly and read it back through HomePreferences, so both use the
     * same keys.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("home_preferences", Context.MODE_PRIVATE);
    }

    /** A later start: not the first, with the upgrade steps of this version behind it. */
    private void laterStart(int lastVersion) {
        // Storage is mounted here because an unmounted state stops the upgrade steps, as
        // upgradeStepsFollowTheirVersionBounds shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        prefs().edit().putBoolean("first_start", false).putInt("last_version", lastVersion).commit();
    }

    /** Waits for the start-up's worker threads: until both first-start tasks ended, or the activity finishes. */
    private static void waitFor(MiHomeMainActivity activity, boolean tasks) throws Exception {
        // Up to 500 rounds, each sleeping 10 ms of real time for the worker threads and then
        // advancing the looper 10 ms, so about five seconds before the assertion below fails the
        // test.
        for (int i = 0; i < 500 && !(tasks ? activity.pendingTaskCount == 0 : activity.isFinishing()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(tasks ? activity.pendingTaskCount == 0 : activity.isFinishing());
    }

    private static File file(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // createNewFile leaves an existing file as it is.
        file.createNewFile();
        return file;
    }

    /**
     * The PNG is size by size pixels, so a drawable loaded from it has an intrinsic width that
     * shows which file was used.
     */
    private static File png(String path, int size) throws Exception {
        File file = file(path);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static Intent startedLauncher(Activity activity) {
        // A null next intent fails with a NullPointerException rather than an assertion.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static ActivityController<MiHomeMainActivity> main() {
        // setup runs create, start and resume before returning.
        return Robolectric.buildActivity(MiHomeMainActivity.class).setup();
    }

    @Test
    public void applicationStartLogsWrapsResourcesAndFollowsLanguage() throws Exception {
        // The log file is written under external storage during attachBaseContext.
        String log = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "Mihome/log/debug/MiHome.log").toPath()));
        assertTrue(log.contains("attachBaseContext"));
        assertTrue(app.getResources() instanceof MiHomeResources);

        // A splash image in the theme's fr folder is used only in French: the width stays at the
        // packaged 90 until the locale changes, then becomes the file's 7.
        png(ThemeUtils.getThemePath() + "/fr/launch_splash.png", 7);
        assertEquals(90, app.getResources().getDrawable(R.drawable.launch_splash).getIntrinsicWidth());
        Configuration french = new Configuration(app.getResources().getConfiguration());
        french.locale = Locale.FRENCH;
        app.onConfigurationChanged(french);
        assertEquals(7, app.getResources().getDrawable(R.drawable.launch_splash).getIntrinsicWidth());
    }

    @Test
    public void launcherDatabaseAboveVersion16IsDeletedAndResetSaved() throws Exception {
        File db = new File(ThemeUtils.DATA_PATH + "/databases/" + DisplayConfig.getDatabaseName());
        db.getParentFile().mkdirs();
        // The same file is reused: version 16 is kept with no reset flag, while version 17 makes
        // onCreate delete the database and save database_reset.
        for (int version = 16; version <= 17; version++) {
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
            database.setVersion(version);
            database.close();
            // onCreate is called again by hand so the check reruns against the version just
            // written.
            app.onCreate();
            assertEquals(version == 16, db.exists());
            assertEquals(version == 17, prefs().getBoolean("database_reset", false));
        }
    }

    @Test
    public void normalStartRunsUpgradeStepsAndStartsLauncher() throws Exception {
        // Version 30 is within the cache bound, so the cache step runs.
        laterStart(30);
        File cached = file(ThemeUtils.getCachePath() + "/old/image.png");
        MiHomeMainActivity activity = main().get();
        // A later start finishes the activity once its tasks end, so the wait is on isFinishing.
        waitFor(activity, false);
        startedLauncher(activity);
        assertFalse(cached.getParentFile().exists()); // rm -r CACHE/* through the shell
        assertEquals(HomePreferences.CURRENT_VERSION, HomePreferences.getLastVersion(app));
        // The Launcher component is left enabled after the start.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, Launcher.class)));
    }

    @Test
    public void upgradeStepsFollowTheirVersionBounds() throws Exception {
        File cached = file(ThemeUtils.getCachePath() + "/image.png");
        // Built before laterStart, so its own start runs under the default preferences; each case
        // below rewrites them and calls runUpgradeSteps directly.
        MiHomeMainActivity activity = main().get();
        // storage not ready: nothing runs and the version is not saved
        laterStart(30);
        // laterStart has just mounted storage, so the state is set back to unmounted right after
        // it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity.runUpgradeSteps();
        assertEquals(30, HomePreferences.getLastVersion(app));
        assertTrue(cached.exists());
        // 38 is past the cache bound (34): the cache stays, the version is saved
        laterStart(38);
        activity.runUpgradeSteps();
        assertTrue(cached.exists());
        assertEquals(HomePreferences.CURRENT_VERSION, HomePreferences.getLastVersion(app));
        // a negative version runs no step but is saved
        laterStart(-1);
        activity.runUpgradeSteps();
        assertTrue(cached.exists());
        assertEquals(HomePreferences.CURRENT_VERSION, HomePreferences.getLastVersion(app));
        // up to 20 the native library is copied from the assets too; the version is saved, so the steps run once
        laterStart(20);
        activity.runUpgradeSteps();
        assertFalse(cached.exists());
        assertTrue(new File(app.getDir("lib", Context.MODE_PRIVATE), "libimageutils_jni.so").isFile());
        // The file is recreated; the saved version now matches the current one, so the second call
        // removes nothing.
        file(cached.getPath());
        activity.runUpgradeSteps();
        assertTrue(cached.exists());
    }

    @Test
    public void firstStartShowsGuideAndItsLastPageStartsLauncher() throws Exception {
        MiHomeMainActivity activity = main().get();
        // On a first start nothing is started once the tasks end, and the guide pager appears only
        // after 4 seconds of looper time.
        waitFor(activity, true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.findViewById(R.id.guide_view_pager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_view_pager);
        // The guide has four pages.
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Given 4 seconds, page 1 plays out its typed keys and then shows the result.
        assertEquals("7378423", ((TextView) activity.findViewById(R.id.guide_t9_keys)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_t9_result).getVisibility());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 seconds on page 2, the hidden app has faded to zero alpha.
        assertEquals(0f, activity.findViewById(R.id.guide_hidden_app).getAlpha(), 0f);

        pager.setCurrentItem(3);
        // The start button on the last page starts the Launcher and finishes the guide.
        activity.findViewById(R.id.guide_start).performClick();
        startedLauncher(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideClickBeforeTasksEndStartsLauncherWhenTheyDo() throws Exception {
        MiHomeMainActivity activity = main().get();
        waitFor(activity, true);
        // first_start is set back to true and one task is marked pending, as if the guide ended
        // while work was still running.
        prefs().edit().putBoolean("first_start", true).commit();
        activity.pendingTaskCount = 1;
        // The click alone starts nothing while a task is pending; the Launcher starts only when
        // onTaskFinished reports the last one, and the first-start flag is then cleared.
        activity.onClick(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onTaskFinished();
        startedLauncher(activity);
        assertFalse(HomePreferences.isFirstStart(app));
    }

    @Test
    public void upgradingStartReloadsAndClearsFlag() throws Exception {
        // A later start with the current version already saved, but with the upgrading flag on.
        laterStart(HomePreferences.CURRENT_VERSION);
        HomePreferences.setUpgrading(app, true);
        MiHomeMainActivity activity = main().get();
        waitFor(activity, false);
        // The flag is cleared by the time the activity finishes.
        assertFalse(HomePreferences.isUpgrading(app));
        startedLauncher(activity);
    }

    @Test
    public void oemThemeIsImportedThenAppliedAndEachRestartsTasks() throws Exception {
        laterStart(HomePreferences.CURRENT_VERSION);
        // The image is zipped into Blue.mtz in the OEM theme folder and then deleted, so the only
        // copy comes through the archive.
        File image = png(ThemeHelper.OEM_THEME_PATH + "launch_splash.png", 5);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(ThemeHelper.OEM_THEME_PATH + "Blue.mtz"));
        zip.putNextEntry(new ZipEntry("launch_splash.png"));
        zip.write(Files.readAllBytes(image.toPath()));
        zip.close();
        image.delete();

        ActivityController<MiHomeMainActivity> controller = main();
        // The first start imports the archive as Blue.mrm into the theme folder and starts itself
        // again with EXTRA_RESTART_TASKS.
        assertTrue(new File(ThemeHelper.THEME_PATH + "Blue.mrm").exists());
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra(StartupUtils.EXTRA_RESTART_TASKS, false));
        assertFalse(controller.get().isFinishing()); // the tasks wait for the restart intent
        // Delivering the restart intent lets the tasks run, after which the activity finishes and
        // starts the Launcher.
        controller.newIntent(restart);
        MiHomeMainActivity activity = controller.get();
        waitFor(activity, false);
        startedLauncher(activity);

        // A second start applies the imported theme: its splash image is unpacked into the theme
        // path and replaces the packaged drawable with the 5-pixel one, again followed by a
        // restart intent.
        MiHomeMainActivity second = main().get();
        assertTrue(new File(ThemeUtils.getThemePath(), "launch_splash.png").exists());
        assertEquals(5, app.getResources().getDrawable(R.drawable.launch_splash).getIntrinsicWidth());
        assertTrue(shadowOf(second).getNextStartedActivity().getBooleanExtra(StartupUtils.EXTRA_RESTART_TASKS, false));
    }

    @Test
    public void faqShowsLinksAndFeedbackOpensSuggestionScreen() {
        MiHomeFAQActivity activity = Robolectric.buildActivity(MiHomeFAQActivity.class).setup().get();
        CharSequence text = ((TextView) activity.findViewById(R.id.content_text)).getText();
        // The FAQ text holds exactly one link span.
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length);
        activity.findViewById(R.id.feedback).performClick();
        assertEquals(UserSuggestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partnersStartLauncherFromPartner() {
        // Both partner activities start the Launcher with start_from_partner set.
        Activity splash = Robolectric.buildActivity(MiHomeLauncherPartner.class).setup().get();
        assertTrue(startedLauncher(splash).getBooleanExtra("start_from_partner", false));
        Activity noDisplay = Robolectric.buildActivity(MiHomeLauncherNodisplayPartner.class).setup().get();
        assertTrue(startedLauncher(noDisplay).getBooleanExtra("start_from_partner", false));
    }
}
