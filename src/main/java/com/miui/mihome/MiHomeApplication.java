/*
 * Prepares logging, display config, theme paths, resource management and preferences while the
 * base context is attached, then replaces that context's Resources with a wrapper. onCreate later
 * initialises shared libraries in any process whose name was found. Only the launcher process also
 * runs the parent's onCreate and the old-database check. init must run inside attachBaseContext
 * because onCreate depends on the processName it records; a null name makes onCreate do nothing.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.android.launcher2.DisplayConfig;
import com.android.launcher2.LauncherApplication;
import com.android.providers.downloads.miuiframework.DownloadController;
import com.android.providers.downloads.miuiframework.DownloadHelper;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.ThemeLoader;
import com.miui.home.utils.HomeEnvironment;
import com.miui.home.utils.HomePreferences;
import com.miui.home.utils.ThemeUtils;
import com.miui.log.LogFileWriter;
import com.miui.log.Logger;
import com.xiaomi.common.library.CommonLibrary;
import com.xiaomi.common.library.LibraryConfig;
import com.xiaomi.common.library.util.LibraryUtils;
import com.xiaomi.xmsf.account.XiaomiAccount;

import java.io.File;

import miui.mihome.content.resources.ResourceManager;

public class MiHomeApplication extends LauncherApplication {

    /**
     * Set once by init. If getCurrentProcessName yields null it stays null, and onCreate then
     * skips all of its setup.
     */
    private String processName = null;

    @Override
    protected void attachBaseContext(Context base) {
        Logger.d("MiHomeApplication", "attachBaseContext: before modify mResources = " + base.getResources());
        // The parent call must come first, because init and hookResources call this wrapper's
        // context methods, and those only reach a base context once it is attached.
        super.attachBaseContext(base);
        init(base);
        Logger.d("MiHomeApplication", "attachBaseContext: after modify mResources = " + getResources());
    }

    // Replaces the Resources of the base context and of its package info with a wrapper.
    private void hookResources(Context context) {
        MiHomeResources resources = new MiHomeResources(context.getResources());
        // The context and the object in its mPackageInfo field get the same wrapper instance.
        // getResources() on this application delegates to the base context, so it then returns the
        // wrapper, as the second log line in attachBaseContext shows.
        ReflectionUtils.setField(context.getClass(), "mResources", context, resources);
        Object info = ReflectionUtils.getField(context.getClass(), "mPackageInfo", context);
        ReflectionUtils.setField(info.getClass(), "mResources", info, resources);
    }

    @Override
    public void onCreate() {
        Logger.d("MiHomeApplication", "onCreate()-current process is " + processName);
        if (processName != null) {
            new AppInitTask(this).execute();
            LibraryConfig config = new LibraryConfig();
            config.app = this;
            config.packageName = "com.miui.mihome2";
            config.debug = false;
            config.logEnabled = false;
            config.statEnabled = false;
            CommonLibrary.init(config);
            HomeEnvironment.init(getApplicationContext(), false);
            DownloadController.init(getApplicationContext());
            ThemeHelper.init(getApplicationContext());
            XiaomiAccount.init(this);
            // Only the launcher process runs the parent's onCreate and may delete the launcher
            // database; other named processes get just the library setup.
            if (isLauncherProcess(processName)) {
                super.onCreate();
                deleteOldDatabase();
            }
            LibraryUtils.init(getApplicationContext());
            DownloadHelper.init(this);
        }
    }

    private void initPreferences() {
        // Upgrades whenever the stored version differs from the current one, in either direction,
        // not only when it is older.
        if (HomePreferences.getPreferenceVersion(this) != HomePreferences.PREFERENCE_VERSION) {
            HomePreferences.upgradePreferences(this);
        }
    }

    private void deleteOldDatabase() {
        SQLiteDatabase sqliteDataBase = null;
        boolean needDel = false;
        String databasePath = ThemeUtils.DATA_PATH + "/databases/" + DisplayConfig.getDatabaseName();
        File file = new File(databasePath);

        if (file.exists()) {
            try {
                sqliteDataBase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
                // A schema version above 16 marks the file for deletion: version 17 is deleted,
                // while 16 is kept. If opening throws, needDel stays false and the file is left in
                // place.
                needDel = sqliteDataBase.getVersion() > 16;
            } catch (SQLiteException se) {
                Logger.e("MihomeApplication", "open database failed", se);
            } finally {
                if (sqliteDataBase != null) {
                    sqliteDataBase.close();
                }
            }
            // The delete runs only after the finally block has closed the handle, and the reset
            // flag is then set in preferences.
            if (needDel) {
                file.delete();
                HomePreferences.setDatabaseReset(getApplicationContext(), true);
            }
        }
    }

    private void initLogger(Context context) {
        LogFileWriter logger = new LogFileWriter();
        logger.init(context, "Mihome/log/debug/", "MiHome");
        Logger.addWriter(logger);
        Logger.setLevel(Logger.LEVEL_DEBUG);
    }

    private void init(Context context) {
        processName = getCurrentProcessName();
        initLogger(context);
        DisplayConfig.init(this);
        Logger.d("MiHomeApplication", "ThemeUtils.initThemePath");
        ThemeUtils.initThemePath(context);
        ResourceManager.init(context);
        ThemeLoader.preload();
        initPreferences();
        hookResources(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new locale's language goes to ThemeUtils before the parent handles the change.
        ThemeUtils.onLanguageChanged(newConfig.locale.getLanguage());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
