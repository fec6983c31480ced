/*
 * Gathers the first-start and upgrade steps: seeding default preferences, copying assets into
 * private and theme folders, clearing theme files through the shell and pruning gadget settings.
 * Most steps need ThemeUtils paths or HomeEnvironment's context, so both must be initialized
 * first. Asset copying recurses through copyAssets down to the copy overloads, which close only
 * the streams they open.
 */
package com.miui.mihome;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;

import com.miui.home.utils.HomeEnvironment;
import com.miui.home.utils.HomePreferences;
import com.miui.home.utils.ShellUtils;
import com.miui.home.utils.ThemeUtils;
import com.miui.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import miui.mihome.content.resources.ResourceManager;

/**
 * The steps of the first start and of upgrades: defaults, files copied from the assets, and
 * settings that older versions left.
 */
public class StartupUtils {

    /** A boolean extra of the intent that makes MiHomeMainActivity start its background tasks. */
    public static final String EXTRA_RESTART_TASKS = "restart_tasks";

    private static boolean sFirstStart;

    public static void setFirstStart(boolean firstStart) {
        sFirstStart = firstStart;
    }

    /** Sends MiHomeMainActivity the intent (a copy of the given one, if any) that starts its tasks. */
    public static void restartTasks(Context context, Intent intent) {
        // Copying leaves the caller's intent untouched; setClass then overrides whatever target it
        // had.
        Intent restart = intent == null ? new Intent() : new Intent(intent);
        restart.setClass(context, MiHomeMainActivity.class);
        restart.putExtra(EXTRA_RESTART_TASKS, true);
        // NEW_TASK is needed when context is not an activity; SINGLE_TOP hands the intent to an
        // instance already on top instead of creating another.
        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(restart);
    }

    /** A fresh install needs none of the upgrade steps, and its guides start from the first. */
    public static void initDefaultSettings(Context context) {
        HomePreferences.saveCurrentVersion(context);
        HomePreferences.setGuideStep(context, 0);
    }

    /** A fresh install starts with the app's own resources: no theme files are left in use. */
    public static void initDefaultResources(Context context) {
        resetThemeData();
    }

    /** Copies the native library from the assets into the app's lib folder; false if it can't. */
    public static boolean copyNativeLibrary(Context context, String name) {
        // getDir creates the app_lib folder in the app's data folder when it is missing.
        return copyAssets(context.getAssets(), name, new File(context.getDir("lib", Context.MODE_PRIVATE), name));
    }

    public static void copySound(Context context, String name) {
        // Whether the copy worked is ignored.
        copyAssets(context.getAssets(), name, new File(context.getDir("sound", Context.MODE_PRIVATE), name));
    }

    /** Copies the gadgets that the assets' gadget folder holds into the gadget folder. */
    public static void installDefaultGadgets(Context context) {
        // Each asset keeps its relative path: asset gadget/3/a lands at 3/a inside the gadget
        // folder.
        copyAssets(context.getAssets(), "gadget", new File(ThemeUtils.getGadgetPath()));
    }

    /** Themes are kept on the external storage, so upgrading waits until it is mounted. */
    public static boolean checkUpgradeReady(Context context) {
        // Read-only storage reports MEDIA_MOUNTED_READ_ONLY, so it returns false as well.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Removes the files of the theme in use, so that the app's own resources show again. */
    public static void resetThemeData() {
        // The shell expands the glob; in an empty folder sh keeps the pattern literally, rm fails
        // and the exit code is ignored.
        ShellUtils.exec("rm -r %s", new Object[] { ThemeUtils.getThemePath() + "/*" });
        ResourceManager.clearCache(null);
    }

    /** Drops the settings of the gadgets that are no longer installed. */
    public static void updateGadgetSettings() {
        SharedPreferences settings = gadgetSettings();
        SharedPreferences.Editor editor = settings.edit();
        // Keys are gadget folder names; removals go to the editor and apply only at commit, so the
        // key set is not changed while iterated.
        for (String gadget : settings.getAll().keySet()) {
            if (!new File(ThemeUtils.getGadgetPath(), gadget).exists()) {
                editor.remove(gadget);
            }
        }
        editor.commit();
    }

    /** Gadget settings of older versions don't fit this one: the gadgets' defaults apply again. */
    public static void upgradeSettings() {
        gadgetSettings().edit().clear().commit();
    }

    private static SharedPreferences gadgetSettings() {
        return HomeEnvironment.getContext().getSharedPreferences("gadget_settings", Context.MODE_PRIVATE);
    }

    /** Copies an asset file, or an asset folder with all it holds; false if the asset is missing. */
    static boolean copyAssets(AssetManager assets, String path, File target) {
        try {
            // list gives the entries under path; a plain file or a missing path gives none, so
            // both fall through to open, which copies the file or throws for the missing one.
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                for (String child : children) {
                    // For gadget with children 1 and 2, this recurses into gadget/1 and gadget/2
                    // at target/1 and target/2; children's results are ignored, so a folder
                    // returns true.
                    copyAssets(assets, path + "/" + child, new File(target, child));
                }
                return true;
            }
            // Makes the target's folder first, since FileOutputStream won't create it.
            target.getParentFile().mkdirs();
            InputStream in = assets.open(path);
            try {
                copy(in, target);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            // Any IOException, a failed write included, is logged as a missing asset.
            Logger.d("StartupUtils", "no asset " + path);
            return false;
        }
    }

    /** Copies the file source to target. */
    public static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            copy(in, target);
        } finally {
            in.close();
        }
    }

    /** Writes the rest of the stream to the file; the stream stays open. */
    public static void copy(InputStream in, File target) throws IOException {
        // FileOutputStream truncates an existing target, so copies overwrite.
        OutputStream out = new FileOutputStream(target);
        try {
            copy(in, out);
        } finally {
            out.close();
        }
    }

    /** Writes the rest of in to out; both stay open. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, ending the loop; with a non-empty buffer it
        // never returns 0.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
    }
}
