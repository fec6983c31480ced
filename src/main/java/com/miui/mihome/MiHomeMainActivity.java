/*
 * Runs the startup sequence behind a full-screen splash. It either applies or imports an OEM theme
 * named by ThemeHelper, or starts background tasks chosen by first-start and upgrade state and
 * preloads the launcher 500 ms later. On a first start the guide pages replace the splash after 4
 * s. The launcher then opens only after both first-start tasks have called onTaskFinished and the
 * user has tapped the guide's start button, in either order. Other starts end when a background
 * task calls finishStartup.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher2.LauncherApplication;
import com.android.launcher2.LauncherFacade;
import com.android.launcher2.LauncherSettingPreferenceActivity;
import com.android.launcher2.ResourceLoader;
import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.android.thememanager.controller.ThemeImportManager;
import com.android.thememanager.util.ThemeHelper;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.home.utils.HomePreferences;
import com.miui.home.utils.ShellUtils;
import com.miui.home.utils.ThemeUtils;
import com.miui.log.Logger;
import com.miui.mihome.common.util.StartupReporter;
import com.miui.mihome.guideview.GuideHideAppsView;
import com.miui.mihome.guideview.GuideT9View;
import com.miui.mihome.guideview.GuideThemeStyleView;
import com.miui.mihome.versioncheck.GrayVersionCheckerService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.content.resources.ResourceManager;
import miui.mihome.resourcebrowser.util.ResourceHelper;

// Starts background tasks, shows the guide pages,
// then starts the launcher and finishes
public class MiHomeMainActivity extends Activity implements
        ViewPager.OnPageChangeListener, OnClickListener {

    /**
     * Application context, read by the task classes on their background threads.
     */
    Context mContext;
    private Handler mHandler;
    /**
     * Shared with ResourceInitTask and ThemeImportTask, which call load on it.
     */
    ResourceLoader resourceLoader;
    private ImageView splashImage = null;
    private ViewPager viewPager;
    private GuidePagerAdapter guideAdapter;
    /**
     * Holds the four guide pages in swipe order; its size also sets the length of pageIndicators.
     */
    private List guideViews;
    private GuideT9View t9Guide;
    private ImageView[] pageIndicators;
    /**
     * Index of the indicator currently drawn as selected; initPageIndicators sets it to 0.
     */
    private int currentPage;
    private GuideHideAppsView hideAppsGuide;
    GuideThemeStyleView themeStyleGuide;
    /**
     * Counts the first-start tasks still running: ResourceInitTask and DefaultsInitTask each
     * decrement it once through onTaskFinished. The other startup paths never touch it.
     */
    int pendingTaskCount = 2;
    /**
     * Set when the user taps the guide's start button. On a first start, finishStartup opens the
     * launcher only while this is true.
     */
    boolean pendingFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getApplicationContext();
        resourceLoader = ((LauncherApplication)this.getApplication()).getResourceLoader();
        mHandler = new Handler();
        splashImage = new ImageView(this);
        splashImage.setBackgroundResource(R.drawable.launch_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(splashImage);
        // Read once here; the same value decides which background tasks run and whether the guide
        // is scheduled.
        boolean isFirstStart = HomePreferences.isFirstStart(this);
        StartupUtils.setFirstStart(isFirstStart);
        final String oem = ThemeHelper.getOemTheme();
        // With an OEM theme this path neither calls startBackgroundTasks nor posts
        // LauncherStartTask. Tasks start later only if onNewIntent receives EXTRA_RESTART_TASKS.
        if (!TextUtils.isEmpty(oem)) {
            miui.mihome.resourcebrowser.ResourceContext.getInstance()
                    .setApplicationContext(this);
            final String path = ThemeHelper.OEM_THEME_PATH + oem;

            // An already imported theme is applied from THEME_PATH + theme id + ".mrm" when the id
            // resolves; a null id applies nothing. An unimported theme is imported instead.
            if (ThemeImportManager.getInstance().isImported(path)) {
                String theme = ResourceHelper.getThemeId(oem);
                if (theme != null) {
                    StartMihomeBroadcastReceiver
                            .applyTheme(this,
                                    getIntent(),
                                    ThemeHelper.THEME_PATH
                                            + theme
                                            + ".mrm");
                }
            } else {
                Logger.d("MiHomeMainActivity", "--------------------------start importing app theme");
                ThemeImportManager.getInstance().importTheme(this,
                        path, false);
            }
        } else {
            startBackgroundTasks(isFirstStart);
        }

        // The guide is scheduled on every first start, whether or not background tasks were
        // started above.
        if (isFirstStart) {
            mHandler.postDelayed(new GuideSetupTask(this), 4000);
        }
    }

    /**
     * Left empty so the back key does nothing during startup.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 1 replays its animation every time it is selected, while page 2 plays only until
        // isGuidePlayed reports true. Pages 0 and 3 only move the indicator.
        updatePageIndicator(position);
        if (position == 1) {
            t9Guide.playGuide();
        } else if (position == 2) {
            if (!hideAppsGuide.isGuidePlayed())
                hideAppsGuide.playGuide();
        }
    }

    /**
     * The start button of the guide's last page: the launcher starts now if both first-start tasks
     * have finished, else when the second one does.
     */
    @Override
    public synchronized void onClick(View view) {
        // Shares the activity lock with onTaskFinished, so a task finishing cannot slip between
        // setting this flag and reading the count. If both tasks finished earlier, finishStartup
        // had already cleared first-start, so this call opens the launcher through its non-first
        // branch.
        pendingFinish = true;
        if (pendingTaskCount == 0) {
            finishStartup();
        }
    }

    /**
     * Runs on the main thread via GuideSetupTask. The layout must be set before createGuidePages
     * looks up the view pager inside it.
     */
    final void setupGuideViews() {
        setContentView(R.layout.start_guide_images_page);
        createGuidePages();
        initPageIndicators();
    }

    private void createGuidePages() {
        LayoutInflater inflater = LayoutInflater
                .from(mContext);
        themeStyleGuide = (GuideThemeStyleView) inflater
                .inflate(R.layout.view_guide_style, null);
        t9Guide = (GuideT9View) inflater.inflate(R.layout.view_guide_t9,
                null);
        hideAppsGuide = (GuideHideAppsView) inflater.inflate(
                R.layout.view_guide_hide_apps, null);
        FrameLayout signInQQ = (FrameLayout) inflater.inflate(
                R.layout.guide_sign_in, null);

        // The order here fixes page positions (0 theme style, 1 T9, 2 hide apps, 3 sign-in), which
        // onPageSelected relies on.
        guideViews = new ArrayList();
        guideViews.add(themeStyleGuide);
        guideViews.add(t9Guide);
        guideViews.add(hideAppsGuide);
        guideViews.add(signInQQ);

        // This activity is also passed as the OnClickListener, the role in which its onClick sets
        // pendingFinish and may open the launcher.
        guideAdapter = new GuidePagerAdapter(
                this, guideViews, this);
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initPageIndicators() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout = (LinearLayout) findViewById(R.id.indicator_container);
        // Takes one ImageView child of indicator_container per guide page, in child order, so with
        // four pages children 0 to 3 must exist and be ImageViews.
        pageIndicators = new ImageView[guideViews.size()];

        for (int i = 0; i < guideViews.size(); i++) {
            pageIndicators[i] = (ImageView) linearLayout
                    .getChildAt(i);
            pageIndicators[i]
                    .setImageResource(R.drawable.guide_page_indicator);
        }
        currentPage = 0;
        pageIndicators[currentPage]
                .setImageResource(R.drawable.guide_page_indicator_selected);
    }

    /**
     * Ignores positions outside 0 to size-1 and the page already selected. For example, moving
     * from page 0 to page 2 marks indicator 2 selected, resets indicator 0 and sets currentPage to
     * 2.
     */
    private void updatePageIndicator(int position) {
        if (position >= 0 && position <= guideViews.size() - 1
                && currentPage != position) {
            pageIndicators[position]
                    .setImageResource(R.drawable.guide_page_indicator_selected);
            pageIndicators[currentPage]
                    .setImageResource(R.drawable.guide_page_indicator);
            currentPage = position;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Lets a later intent start the background tasks that onCreate skips when an OEM theme is
        // present. First-start is read again, since finishStartup may already have cleared it.
        if (intent.getBooleanExtra(StartupUtils.EXTRA_RESTART_TASKS, false)) {
            startBackgroundTasks(HomePreferences.isFirstStart(this));
        }
    }

    private void startBackgroundTasks(boolean isFirstStart) {
        // Exactly one branch runs. A first start spawns the two tasks counted by pendingTaskCount,
        // an upgrade spawns ThemeImportTask, and any other start spawns NoDisplayFinishTask; first
        // start takes precedence over the upgrading flag.
        boolean upgrading = HomePreferences.isUpgrading(this);
        if (isFirstStart) {
            new Thread(new ResourceInitTask(this)).start();
            new Thread(new DefaultsInitTask(this)).start();
            // First-start bookkeeping: reports the startup and stores the date that
            // GrayVersionCheckerService.getDate returns for the yyyy-MM-dd pattern.
            StartupReporter.report(getApplicationContext());
            HomePreferences
                    .saveFirstStartDate(
                            getApplicationContext(),
                            GrayVersionCheckerService
                                    .getDate("yyyy-MM-dd"));
        } else if (upgrading) {
            new Thread(new ThemeImportTask(this)).start();
        } else {
            new Thread(new NoDisplayFinishTask(this)).start();
        }
        // Posted on every path through this method, on the main handler, after the threads have
        // been started.
        mHandler.postDelayed(new LauncherStartTask(this), 500);
    }

    /**
     * Each first-start task calls this once from its own thread. It is synchronized so the two
     * decrements cannot interleave, and the call that brings the count to 0 triggers
     * finishStartup.
     */
    final synchronized void onTaskFinished() {
        pendingTaskCount--;
        if (pendingTaskCount == 0) {
            finishStartup();
        }
    }

    /**
     * Runs on a NoDisplayFinishTask thread. Each step runs only when lastVersion lies between 0
     * and that step's cutoff. The stored version is saved only at the end, so an early return
     * after checkUpgradeReady or copyNativeLibrary fails leaves every step to run again on the
     * next start. For lastVersion 30, the theme reset, sounds, settings, cache clear, cache delete
     * and guide reset run, while gadgets (up to 27), the native library (up to 20) and the
     * preference upgrade (up to 25) are skipped. A negative lastVersion skips every step but still
     * saves the version.
     */
    final void runUpgradeSteps() {
        int lastVersion = HomePreferences.getLastVersion(this);
        if (lastVersion != HomePreferences.CURRENT_VERSION) {
            if (lastVersion >= 0 && lastVersion <= 33) {
                if (!StartupUtils.checkUpgradeReady(mContext)) {
                    return;
                }
                StartupUtils.resetThemeData();
            }

            if (lastVersion >= 0 && lastVersion <= 27) {
                Logger.d("MiHomeMainActivity",
                        "updateDefaultGadgets()");
                com.miui.home.resourcebrowser.util.GadgetUtils.update(new File(ThemeUtils.getGadgetPath()), 0x1fc, -1, -1);
                StartupUtils.installDefaultGadgets(mContext);
                StartupUtils.updateGadgetSettings();
            }

            if (lastVersion >= 0 && lastVersion <= 20
                    && !StartupUtils.copyNativeLibrary(mContext, "libimageutils_jni.so")) {
                return;
            }

            if (lastVersion >= 0 && lastVersion <= 36) {
                StartupUtils.copySound(mContext, "Lock.ogg");
                StartupUtils.copySound(mContext, "Unlock.ogg");
            }

            if (lastVersion >= 0 && lastVersion <= 32) {
                StartupUtils.upgradeSettings();
            }

            if (lastVersion >= 0 && lastVersion <= 25) {
                LauncherSettingPreferenceActivity.upgrade(this, lastVersion);
            }

            if (lastVersion >= 0 && lastVersion <= 40) {
                ResourceManager.clearCache(null);
            }

            if (lastVersion >= 0 && lastVersion <= 34) {
                // Deletes every entry under the theme cache path with a shell rm -r.
                ShellUtils
                        .exec(
                                "rm -r %s",
                                new Object[] { ThemeUtils.getCachePath() + "/*" });
            }
            if (lastVersion >= 0 && lastVersion <= 35) {
                HomePreferences.setGuideStep(this, 0);
            }
            HomePreferences.saveCurrentVersion(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    final void finishStartup() {
        // The first-start flag is cleared on the first call even when pendingFinish is false, so
        // any later call takes the non-first branch and opens the launcher unconditionally.
        boolean isFirstStart = HomePreferences.isFirstStart(this);
        if (isFirstStart) {
            HomePreferences.clearFirstStart(this);
        }
        if (isFirstStart) {
            // On a first start the launcher waits for the start button; pendingFinish is reset
            // after finish().
            if (pendingFinish) {
                LockHomeKeyActivity.lockHomeKey(this);
                LauncherFacade.startLauncher(
                        getApplicationContext(), null);
                finish();
                pendingFinish = false;
            }
        } else {
            LockHomeKeyActivity.lockHomeKey(this);
            LauncherFacade.startLauncher(getApplicationContext(), null);
            finish();
        }
    }

}
