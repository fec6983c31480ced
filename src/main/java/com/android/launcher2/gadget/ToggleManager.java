/*
 * Tracks eleven quick-switch toggles, identified by ints 0 to 10 that index static per-toggle
 * tables of titles, settings components, icons and active flags. The constructor registers a
 * broadcast receiver and settings observers, then fills the tables through refreshAll. Each
 * refresh reads the live system value and hands an icon and active flag to updateState, which
 * writes the tables and notifies weakly held listeners. toggle() runs the per-toggle action first
 * and then refreshes that toggle. onDestroy must be called to undo the constructor's
 * registrations.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherApplication;
import com.miui.home.util.PlatformUtils;
import com.miui.log.MiuiLog;
import com.miui.mihome2.R;
import com.xiaomi.common.library.ui.ToastCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import miui.mihome.audio.AudioModeHelper;
import miui.mihome.settings.VibrateSettings;

public class ToggleManager {
    /**
     * Toggle ids index every per-toggle table, and TOGGLE_MAX is the length of those tables.
     */
    private static final int TOGGLE_MOBILE_DATA = 0;
    private static final int TOGGLE_BLUETOOTH = 1;
    private static final int TOGGLE_ROTATION = 2;
    private static final int TOGGLE_BRIGHTNESS = 3;
    private static final int TOGGLE_SILENT = 4;
    private static final int TOGGLE_VIBRATE = 5;
    private static final int TOGGLE_LOCATION = 6;
    private static final int TOGGLE_AIRPLANE = 7;
    private static final int TOGGLE_SYNC = 8;
    private static final int TOGGLE_TORCH = 9;
    private static final int TOGGLE_WIFI_STATE = 10;
    private static final int TOGGLE_MAX = 11;

    /**
     * The brightness methods cast this to Activity to reach its window, so it must be an Activity
     * whenever brightness is toggled.
     */
    final Context mContext;
    private final ContentResolver mResolver;
    private final Resources resources;
    /**
     * Built on the constructing thread's looper and passed to every content observer below.
     */
    private final Handler mHandler = new Handler();

    /**
     * Holds WeakReferences to ToggleListener, so registering does not keep a listener alive;
     * cleared references are removed in updateState.
     */
    private List listeners = new ArrayList();
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * bluetoothOn caches the adapter state from the last refresh. bluetoothRequested marks that
     * enable() was called and the adapter is not yet on, which selects the pending icon.
     */
    private boolean bluetoothOn, bluetoothRequested;

    /**
     * Package-visible. Wi-Fi refresh casts it to WifiToggle to read wifiOn.
     */
    final ToggleStateTracker wifiToggle = new WifiToggle();
    private BroadcastReceiver stateReceiver = new SystemStateReceiver(this);

    /**
     * Cached by the refresh methods. The actions for mobile data, rotation and airplane request
     * the opposite of these cached values rather than rereading the system.
     */
    private boolean mobileDataOn;
    private boolean rotationOn;
    private boolean gpsOn;
    private boolean airplaneOn;
    private boolean torchOn;

    private final ContentObserver mobileDataObserver = new MobileDataObserver(
            this, mHandler);
    private final ContentObserver torchObserver = new TorchObserver(this,
            mHandler);
    private final ContentObserver locationObserver = new LocationObserver(this,
            mHandler);
    private final ContentObserver rotationObserver = new RotationObserver(this,
            mHandler);
    private final ContentObserver brightnessObserver = new ScreenBrightnessObserver(
            this, mHandler);

    /**
     * When true, the brightness icon shows as limited and the brightness action only flips between
     * automatic and manual mode.
     */
    private boolean brightnessLimited = false;
    /**
     * Reused so repeated vibrate toasts replace one toast's text instead of stacking.
     */
    private Toast mToast = null;

    /**
     * Listens for ringer, vibrate, Bluetooth, Wi-Fi and airplane broadcasts. It observes the
     * mobile data, location, rotation, brightness, brightness mode and torch settings.
     */
    public ToggleManager(Context context) {
        mContext = context;
        mResolver = mContext.getContentResolver();
        resources = mContext.getResources();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        mContext.registerReceiver(stateReceiver, filter);

        mResolver.registerContentObserver(Settings.Secure
                .getUriFor("mobile_data"), false,
                mobileDataObserver);
        mResolver.registerContentObserver(Settings.Secure
                .getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false,
                locationObserver);
        mResolver
                .registerContentObserver(Settings.System
                        .getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                        false, rotationObserver);
        // The brightness level is observed with descendants included; the same observer also
        // watches the mode key on the next call.
        mResolver.registerContentObserver(Settings.System
                .getUriFor("screen_brightness"), true, brightnessObserver);
        mResolver.registerContentObserver(Settings.System
                .getUriFor("screen_brightness_mode"), false, brightnessObserver);
        mResolver.registerContentObserver(Settings.System
                .getUriFor("torch_state"), false, torchObserver);
        // No listener can be added yet, so this only fills the static tables from current state.
        refreshAll();
    }

    /**
     * Walks ids 10 down to 0. Sync (8) falls to refreshState's default and keeps its initial
     * entries.
     */
    private void refreshAll() {
        for (int i = titleIds.length - 1; 0 <= i; --i) {
            refreshState(i);
        }
    }

    /**
     * Undoes every registration made in the constructor; unregisterReceiver throws
     * IllegalArgumentException if this runs twice.
     */
    public void onDestroy() {
        mContext.unregisterReceiver(stateReceiver);
        mResolver.unregisterContentObserver(mobileDataObserver);
        mResolver.unregisterContentObserver(torchObserver);
        mResolver.unregisterContentObserver(locationObserver);
        mResolver.unregisterContentObserver(rotationObserver);
        mResolver.unregisterContentObserver(brightnessObserver);
    }

    /**
     * Builds the display order of toggle ids. Ids saved as a space-separated string in the default
     * preferences come first, then every missing id in a fixed default order. For example, a saved
     * "3 0" yields 3, 0, 10, 4, 7, 2, 5, 6, 8, 9, 1, and an empty string yields the default order
     * alone.
     */
    public static ArrayList getToggleList(Context context) {
        ArrayList result = new ArrayList();
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        String strSaved = pref.getString("pref_key_quick_switch_gadget_toggle_list", "");
        if (!TextUtils.isEmpty(strSaved)) {
            String ids[] = strSaved.split(" ");
            try {
                for (int i = 0; i < ids.length; ++i) {
                    // A duplicate saved id is added again, since only the default fill checks for
                    // presence.
                    int id = Integer.valueOf(ids[i]);
                    if (0 != getTitleId(id))
                        result.add(id);
                }
            } catch (Exception e) {
                // One bad entry, either a non-number or an id outside the tables, discards every
                // saved id, leaving only the default order.
                result.clear();
            }
        }
        addAllToggles(context, result);
        return result;
    }

    /**
     * Default order: Wi-Fi, mobile data, brightness, silent, airplane, rotation, vibrate,
     * location, sync, torch, Bluetooth.
     */
    private static void addAllToggles(Context context, ArrayList result) {
        addIfAbsent(result, TOGGLE_WIFI_STATE);
        addIfAbsent(result, TOGGLE_MOBILE_DATA);
        addIfAbsent(result, TOGGLE_BRIGHTNESS);
        addIfAbsent(result, TOGGLE_SILENT);
        addIfAbsent(result, TOGGLE_AIRPLANE);
        addIfAbsent(result, TOGGLE_ROTATION);
        addIfAbsent(result, TOGGLE_VIBRATE);
        addIfAbsent(result, TOGGLE_LOCATION);
        addIfAbsent(result, TOGGLE_SYNC);
        addIfAbsent(result, TOGGLE_TORCH);
        addIfAbsent(result, TOGGLE_BLUETOOTH);
    }

    /**
     * contains boxes id to Integer, so it matches by value against the boxed ids already in the
     * list.
     */
    private static void addIfAbsent(ArrayList result, int id) {
        if (!result.contains(id)) {
            result.add(id);
        }
    }

    /**
     * The caller must keep its own strong reference, or the listener is dropped at the next state
     * change. Adding the same listener twice notifies it twice.
     */
    public void addListener(ToggleListener l) {
        listeners.add(new WeakReference(l));
    }

    // Per-toggle resources: title strings, settings components (pre- and post-API 11), current icons and active flags
    private static int titleIds[] = new int[TOGGLE_MAX];
    private static int legacyLabelIds[];
    private static int labelIds[];
    private static int iconIds[];
    private static boolean toggleActive[];
    static {
        titleIds[TOGGLE_SILENT] = R.string.toggle_silent;
        titleIds[TOGGLE_VIBRATE] = R.string.toggle_vibrate;
        titleIds[TOGGLE_MOBILE_DATA] = R.string.toggle_mobile_data;
        titleIds[TOGGLE_AIRPLANE] = R.string.toggle_airplane;
        titleIds[TOGGLE_LOCATION] = R.string.toggle_location;
        titleIds[TOGGLE_SYNC] = R.string.toggle_sync;
        titleIds[TOGGLE_BRIGHTNESS] = R.string.toggle_brightness;
        titleIds[TOGGLE_BLUETOOTH] = R.string.toggle_bluetooth;
        titleIds[TOGGLE_TORCH] = R.string.toggle_torch;
        titleIds[TOGGLE_ROTATION] = R.string.toggle_rotation;
        titleIds[TOGGLE_WIFI_STATE] = R.string.toggle_wifi;

        // Each label string must parse as a flattened ComponentName for launchToggle. Sync and
        // torch have no entry here or in labelIds, so launchToggle returns false for them.
        legacyLabelIds = new int[TOGGLE_MAX];
        legacyLabelIds[TOGGLE_MOBILE_DATA] = R.string.toggle_settings_legacy_mobile_data;
        legacyLabelIds[TOGGLE_BLUETOOTH] = R.string.toggle_settings_legacy_bluetooth;
        legacyLabelIds[TOGGLE_BRIGHTNESS] = R.string.toggle_settings_legacy_brightness;
        legacyLabelIds[TOGGLE_ROTATION] = R.string.toggle_settings_legacy_rotation;
        legacyLabelIds[TOGGLE_SILENT] = R.string.toggle_settings_legacy_silent;
        legacyLabelIds[TOGGLE_LOCATION] = R.string.toggle_settings_legacy_location;
        legacyLabelIds[TOGGLE_AIRPLANE] = R.string.toggle_settings_legacy_airplane;
        legacyLabelIds[TOGGLE_VIBRATE] = R.string.toggle_settings_legacy_vibrate;
        legacyLabelIds[TOGGLE_WIFI_STATE] = R.string.toggle_settings_legacy_wifi;

        labelIds = new int[TOGGLE_MAX];
        labelIds[TOGGLE_MOBILE_DATA] = R.string.toggle_settings_mobile_data;
        labelIds[TOGGLE_BLUETOOTH] = R.string.toggle_settings_bluetooth;
        labelIds[TOGGLE_BRIGHTNESS] = R.string.toggle_settings_brightness;
        labelIds[TOGGLE_ROTATION] = R.string.toggle_settings_rotation;
        labelIds[TOGGLE_SILENT] = R.string.toggle_settings_silent;
        labelIds[TOGGLE_LOCATION] = R.string.toggle_settings_location;
        labelIds[TOGGLE_AIRPLANE] = R.string.toggle_settings_airplane;
        labelIds[TOGGLE_VIBRATE] = R.string.toggle_settings_vibrate;
        labelIds[TOGGLE_WIFI_STATE] = R.string.toggle_settings_wifi;

        // Initial icons; updateState overwrites entries as toggles are refreshed.
        iconIds = new int[TOGGLE_MAX];
        iconIds[TOGGLE_SILENT] = R.drawable.toggle_silent_on;
        iconIds[TOGGLE_VIBRATE] = R.drawable.toggle_vibrate_on;
        iconIds[TOGGLE_MOBILE_DATA] = R.drawable.toggle_data_on;
        iconIds[TOGGLE_AIRPLANE] = R.drawable.toggle_airplane_on;
        iconIds[TOGGLE_LOCATION] = R.drawable.toggle_airplane_on;
        iconIds[TOGGLE_SYNC] = R.drawable.toggle_sync;
        iconIds[TOGGLE_BRIGHTNESS] = R.drawable.toggle_brightness_full;
        iconIds[TOGGLE_BLUETOOTH] = R.drawable.toggle_bluetooth_on;
        iconIds[TOGGLE_TORCH] = R.drawable.toggle_torch_on;
        iconIds[TOGGLE_ROTATION] = R.drawable.toggle_rotation_on;
        iconIds[TOGGLE_WIFI_STATE] = R.drawable.toggle_wifi_connected;

        toggleActive = new boolean[TOGGLE_MAX];
        toggleActive[TOGGLE_SILENT] = false;
        toggleActive[TOGGLE_VIBRATE] = false;
        toggleActive[TOGGLE_MOBILE_DATA] = false;
        toggleActive[TOGGLE_AIRPLANE] = false;
        toggleActive[TOGGLE_LOCATION] = false;
        toggleActive[TOGGLE_SYNC] = false;
        toggleActive[TOGGLE_BRIGHTNESS] = false;
        toggleActive[TOGGLE_BLUETOOTH] = false;
        toggleActive[TOGGLE_TORCH] = false;
        toggleActive[TOGGLE_ROTATION] = false;
        toggleActive[TOGGLE_WIFI_STATE] = false;
    }

    /**
     * Returns the title's string id; getToggleList drops a saved id whose title is 0. Ids
     * outside 0..10 throw.
     */
    public static int getTitleId(int id) {
        return titleIds[id];
    }

    /**
     * Tables are static, so every ToggleManager instance reads and writes the same icons and
     * flags.
     */
    private static int getIconId(int id) {
        return iconIds[id];
    }

    /**
     * Gives the icon last stored by updateState for this id, or the initial icon if the toggle was
     * never refreshed.
     */
    public static Drawable getIcon(Context context, int id) {
        return context.getResources().getDrawable(getIconId(id));
    }

    /**
     * Static state that is shared across instances and set only by updateState.
     */
    public static boolean isActive(int id) {
        return toggleActive[id];
    }

    /**
     * Rereads state immediately after acting. A change the system applies later, such as a
     * Bluetooth enable, can still read as the old value here.
     */
    public void toggle(int id) {
        performAction(id);
        refreshState(id);
    }

    /**
     * Opens the settings screen for id. Ids with label 0 return false before ToggleUtils is
     * consulted. The component comes from ToggleUtils.getLaunchComponent when that is non-null,
     * otherwise from the label table: legacy labels for API 10 and below, the others above. It
     * returns false if the string does not parse, and true once the intent reaches the launcher.
     */
    public boolean launchToggle(int id) {
        int labelId;
        if (Build.VERSION.SDK_INT <= 10)
            labelId = legacyLabelIds[id];
        else
            labelId = labelIds[id];
        if (labelId == 0) {
            return false;
        }
        String launchSettings = ToggleUtils.getLaunchComponent(id, mContext);
        if (launchSettings == null) {
            launchSettings = mContext.getResources().getString(labelId);
            if (launchSettings == null)
                return false;
        }
        ComponentName component = ComponentName
                .unflattenFromString(launchSettings);
        if (component == null) {
            return false;
        }
        // Requires the application context to be a LauncherApplication whose getLauncher() is
        // non-null.
        Launcher launcher = ((LauncherApplication) mContext
                .getApplicationContext()).getLauncher();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setComponent(component);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcher.startIntent(launchIntent);
        return true;
    }

    /**
     * Writes the shared tables, then notifies listeners from last to first. Removing a cleared
     * reference at index i therefore shifts only entries that were already visited.
     */
    private void updateState(int id, int iconId, boolean active) {
        iconIds[id] = iconId;
        toggleActive[id] = active;
        if (listeners.size() > 0) {
            for (int i = listeners.size() - 1; 0 <= i; --i) {
                WeakReference wr = (WeakReference) listeners.get(i);
                final ToggleListener l = (ToggleListener) wr.get();

                if (l == null) {
                    listeners.remove(i);
                } else {
                    l.onStateChanged(id);
                }
            }
        }
    }

    /**
     * Unknown ids do nothing.
     */
    private void performAction(int id) {
        switch (id) {
            case TOGGLE_MOBILE_DATA:
                performAction_TOGGLE_MOBILE_DATA();
                break;
            case TOGGLE_BLUETOOTH:
                performAction_TOGGLE_BLUETOOTH();
                break;
            case TOGGLE_ROTATION:
                performAction_TOGGLE_ROTATION();
                break;
            case TOGGLE_BRIGHTNESS:
                performAction_TOGGLE_BRIGHTNESS();
                break;
            case TOGGLE_SILENT:
                performAction_TOGGLE_SILENT();
                break;
            case TOGGLE_LOCATION:
                performAction_TOGGLE_LOCATION();
                break;
            case TOGGLE_AIRPLANE:
                performAction_TOGGLE_AIRPLANE();
                break;
            case TOGGLE_SYNC:
                performAction_TOGGLE_SYNC();
                break;
            case TOGGLE_TORCH:
                performAction_TOGGLE_TORCH();
                break;
            case TOGGLE_VIBRATE:
                performAction_TOGGLE_VIBRATE();
                break;
            case TOGGLE_WIFI_STATE:
                performAction_TOGGLE_WIFI_STATE();
                break;
            default:
                break;
        }
    }

    /**
     * There is no sync case, so sync keeps its initial icon and inactive flag.
     */
    private void refreshState(int id) {
        switch (id) {
            case TOGGLE_MOBILE_DATA:
                refreshState_TOGGLE_MOBILE_DATA();
                break;
            case TOGGLE_BLUETOOTH:
                refreshState_TOGGLE_BLUETOOTH();
                break;
            case TOGGLE_ROTATION:
                refreshState_TOGGLE_ROTATION();
                break;
            case TOGGLE_BRIGHTNESS:
                refreshState_TOGGLE_BRIGHTNESS();
                break;
            case TOGGLE_SILENT:
                refreshState_TOGGLE_SILENT();
                break;
            case TOGGLE_LOCATION:
                refreshState_TOGGLE_LOCATION();
                break;
            case TOGGLE_AIRPLANE:
                refreshState_TOGGLE_AIRPLANE();
                break;
            case TOGGLE_TORCH:
                refreshState_TOGGLE_TORCH();
                break;
            case TOGGLE_VIBRATE:
                refreshState_TOGGLE_VIBRATE();
                break;
            case TOGGLE_WIFI_STATE:
                refreshState_TOGGLE_WIFI_STATE();
                break;
            default:
                break;
        }
    }

    /**
     * In state 1, the connected icon is used while WifiToggle.wifiOn is set, otherwise the plain
     * on icon. In state 5, isOn() picks turning-on over off.
     */
    void refreshState_TOGGLE_WIFI_STATE() {
        int iconId = 0;
        boolean active = false;

        switch (wifiToggle.getState(mContext)) {
            case 0:
                iconId = R.drawable.toggle_wifi_off;
                break;
            case 1:
                active = true;
                iconId = ((WifiToggle) wifiToggle).wifiOn ? R.drawable.toggle_wifi_connected
                        : R.drawable.toggle_wifi_on;
                break;
            case 5:
                iconId = wifiToggle.isOn() ? R.drawable.toggle_wifi_turning_on
                        : R.drawable.toggle_wifi_off;
                break;
        }
        updateState(TOGGLE_WIFI_STATE, iconId, active);
    }

    /**
     * Looks the adapter up lazily and caches it. On a device without Bluetooth it returns false
     * and repeats the lookup on each call.
     */
    private boolean hasBluetooth() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        return bluetoothAdapter != null;
    }

    /**
     * Acts on the cached bluetoothOn from the last refresh rather than querying the adapter.
     */
    private void performAction_TOGGLE_BLUETOOTH() {
        if (!hasBluetooth()) {
            return;
        }
        if (bluetoothOn) {
            bluetoothAdapter.disable();
            bluetoothRequested = false;
        } else {
            bluetoothAdapter.enable();
            bluetoothRequested = true;
        }
    }

    /**
     * Without an adapter, bluetoothOn keeps its last value, false at first.
     */
    void refreshState_TOGGLE_BLUETOOTH() {
        int iconId;
        boolean active;

        if (hasBluetooth()) {
            bluetoothOn = bluetoothAdapter.isEnabled();

        }
        if (bluetoothOn) {
            iconId = R.drawable.toggle_bluetooth_on;
            active = true;
            // Clearing the request once enabled means a later off state shows the off icon, not
            // the pending one.
            bluetoothRequested = false;
        } else {
            iconId = bluetoothRequested ? R.drawable.toggle_bluetooth_pending
                    : R.drawable.toggle_bluetooth_off;
            active = false;
        }
        updateState(TOGGLE_BLUETOOTH, iconId, active);
    }

    /**
     * Mode 1 is automatic; an unset mode reads as 0, manual.
     */
    public boolean isAutoBrightness() {
        return 1 == Settings.System.getInt(mResolver, "screen_brightness_mode",
                0);
    }

    /**
     * Stored level on the 0 to 255 scale, defaulting to 102 when unset and floored at 20. For
     * example, a stored 5 reads as 20.
     */
    public int getBrightness() {
        return Math.max(20, Settings.System.getInt(mResolver,
                "screen_brightness", 102));
    }

    /**
     * In manual mode, 20 or less shows low and is the only inactive case, 21 to 254 shows medium,
     * and 255 shows full.
     */
    final void refreshState_TOGGLE_BRIGHTNESS() {
        int iconId;
        boolean active = true;
        int brightness;
        if (isAutoBrightness()) {
            iconId = R.drawable.toggle_brightness_auto;
        } else if (brightnessLimited) {
            iconId = R.drawable.toggle_brightness_limited;
        } else {
            brightness = getBrightness();
            if (brightness <= 20) {
                iconId = R.drawable.toggle_brightness_low;
                active = false;
            } else if (255 > brightness) {
                iconId = R.drawable.toggle_brightness_medium;
            } else {
                iconId = R.drawable.toggle_brightness_full;
            }
        }
        updateState(TOGGLE_BRIGHTNESS, iconId, active);
    }

    // Cycles auto -> low -> medium -> full -> auto; the current mode is kept for manual steps
    private void performAction_TOGGLE_BRIGHTNESS() {
        int mode;
        int level = getBrightness();

        // Example: manual at 150 becomes 255, and manual at 255 switches to mode 1 without writing
        // a level. When limited, only the mode flips, and returning to manual rewrites the current
        // level floored at 20.
        mode = Settings.System.getInt(mResolver, "screen_brightness_mode", 0);
        if (!brightnessLimited) {
            if (mode == 1) {
                level = 20;
                mode = 0;
            } else if (level <= 20) {
                level = 102;
            } else if (level < 255) {
                level = 255;
            } else {
                mode = 1;
            }
        } else {
            if (mode != 1) {
                mode = 1;
            } else {
                mode = 0;
            }
        }

        applyBrightness(mode, level);
    }

    /**
     * Overrides brightness for this Activity's window only, on a 0.0 to 1.0 scale.
     */
    final void setWindowBrightness(float screenBrightness) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.screenBrightness = screenBrightness;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Writes the mode, and the level only in manual mode. It then sets this window to 0.6 for auto
     * or value/255 for manual, for example 102 gives 0.4. A WindowRefreshTask is posted to the
     * decor view's queue to run afterwards.
     */
    public void applyBrightness(int mode, int value) {
        Settings.System.putInt(mResolver, "screen_brightness_mode", mode);
        if (mode == 0) {
            Settings.System.putInt(mResolver, "screen_brightness", value);
        }
        setWindowBrightness(mode == 1 ? 0.6f : value / 255.0f);
        final WindowRefreshTask wr = new WindowRefreshTask(this);
        ((Activity) mContext).getWindow().getDecorView().post(wr);
    }

    /**
     * Requests the inverse of the last refreshed data state. A SecurityException is logged, and
     * the following refresh rereads the unchanged value.
     */
    private void performAction_TOGGLE_MOBILE_DATA() {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            tm.setDataEnabled(!mobileDataOn);
        } catch (SecurityException se) {
            MiuiLog.warn("ToggleManager", "failed to open/close data network", se);
        }
    }

    /**
     * Reads the live flag into mobileDataOn, which the next action inverts.
     */
    final void refreshState_TOGGLE_MOBILE_DATA() {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        mobileDataOn = tm.isDataEnabled();
        updateState(TOGGLE_MOBILE_DATA,
                mobileDataOn ? R.drawable.toggle_data_on
                        : R.drawable.toggle_data_off, mobileDataOn);
    }

    /**
     * Writes the inverse of the cached rotationOn to the key the rotation observer watches.
     */
    private void performAction_TOGGLE_ROTATION() {
        Settings.System.putInt(mResolver,
                android.provider.Settings.System.ACCELEROMETER_ROTATION,
                rotationOn ? 0 : 1);
    }

    /**
     * When rotation is off, the icon also depends on vibrate_in_silent: any value other than 0 or
     * 2 picks the vibrate variant.
     */
    final void refreshState_TOGGLE_ROTATION() {
        rotationOn = Settings.System.getInt(mResolver,
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
        if (rotationOn) {
            updateState(TOGGLE_ROTATION, R.drawable.toggle_rotation_on,
                    rotationOn);
        } else {
            int vibrateInSilent = Settings.System.getInt(mResolver,
                    "vibrate_in_silent", 0);
            updateState(TOGGLE_ROTATION,
                    (vibrateInSilent != 0 && 2 != vibrateInSilent) ? R.drawable.toggle_rotation_off_vibrate
                            : R.drawable.toggle_rotation_off, false);
        }
    }

    private void performAction_TOGGLE_SILENT() {
        AudioModeHelper.toggleSilent(mContext);
    }

    /**
     * Always passes active as true, so only the icon distinguishes silent on from off.
     */
    public void refreshState_TOGGLE_SILENT() {
        updateState(TOGGLE_SILENT,
                AudioModeHelper.isSilentOn(mContext) ? R.drawable.toggle_silent_on
                        : R.drawable.toggle_silent_off, true);
    }

    private void showToast(CharSequence cs) {
        if (mToast == null) {
            mToast = ToastCompat.makeText(mContext, cs,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(cs);
        }
        mToast.show();
    }

    /**
     * Reads the vibrate_ringer, vibrate_notification and vibrate_mms settings. If vibrate mode is
     * on or all three are enabled, it toggles directly. If none is enabled, it shows a dialog
     * offering settings and does not toggle. In the mixed case it toggles and shows a toast
     * listing the enabled streams in the first slot and the disabled ones in the second. For
     * example, ringer on and the others off gives the ringer label, then the notification and mms
     * labels joined by the separator.
     */
    private void performAction_TOGGLE_VIBRATE() {
        final String streamKeys[] = { "vibrate_ringer",
                "vibrate_notification",
                "vibrate_mms" };
        final int streamLabels[] = { R.string.vibrate_ringer,
                R.string.vibrate_notification, R.string.vibrate_mms };
        boolean streamOn[] = new boolean[streamKeys.length];
        for (int i = 0; i < streamKeys.length; ++i)
            streamOn[i] = VibrateSettings.isEnabled(mContext, streamKeys[i]);
        if (AudioModeHelper.isVibrateOn(mContext)) {
            AudioModeHelper.toggleVibrate(mContext);
        } else if (streamOn[0] && streamOn[1] && streamOn[2]) {
            AudioModeHelper.toggleVibrate(mContext);
        } else if (!(streamOn[0] || streamOn[1] || streamOn[2])) {
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setMessage(R.string.vibrate_none_message)
                    .setPositiveButton(R.string.vibrate_open_settings,
                            new VibrateConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel,
                            null).setCancelable(true).create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.show();
        } else {
            AudioModeHelper.toggleVibrate(mContext);
            StringBuilder bCloseVibrate = new StringBuilder(),
                    bOpenVibrate = new StringBuilder();
            // These aliases pick the builder per stream, while the originals are what get
            // formatted.
            StringBuilder closeVibrate = bCloseVibrate, openVibrate = bOpenVibrate;
            String splitter = mContext.getString(R.string.vibrate_list_separator);
            for (int i = 0; i < streamKeys.length; ++i) {
                StringBuilder sb = streamOn[i] ? closeVibrate : openVibrate;
                if (sb.length() > 0)
                    sb.append(splitter);
                sb.append(mContext.getString(streamLabels[i]));
            }
            showToast(String.format(mContext
                    .getString(R.string.vibrate_toggled_toast),
                    bCloseVibrate.toString(), bOpenVibrate.toString()));
        }
    }

    public void refreshState_TOGGLE_VIBRATE() {
        updateState(TOGGLE_VIBRATE,
                AudioModeHelper.isVibrateOn(mContext) ? R.drawable.toggle_vibrate_on
                        : R.drawable.toggle_vibrate_off,
                AudioModeHelper.isVibrateOn(mContext));
    }

    /**
     * Location is not switched here; the action only opens its settings screen, and toggle() then
     * rereads the GPS provider.
     */
    private void performAction_TOGGLE_LOCATION() {
        launchToggle(TOGGLE_LOCATION);
    }

    /**
     * Only the GPS provider counts, so other location providers alone show as off.
     */
    final void refreshState_TOGGLE_LOCATION() {
        gpsOn = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        updateState(TOGGLE_LOCATION,
                gpsOn ? R.drawable.toggle_location_on
                        : R.drawable.toggle_location_off,
                gpsOn);
    }

    /**
     * Flips the cached state first. When PlatformUtils asks for the settings screen, or writing
     * the setting throws SecurityException, it opens airplane settings instead. The refresh in
     * toggle() then rereads the real setting over the flipped value.
     */
    private void performAction_TOGGLE_AIRPLANE() {
        airplaneOn = !airplaneOn;
        if (PlatformUtils.shouldOpenAirplaneSettings()) {
            launchToggle(TOGGLE_AIRPLANE);
        } else {
            try {
                Settings.System.putInt(mResolver,
                        Settings.System.AIRPLANE_MODE_ON, airplaneOn ? 1 : 0);
                // Post the intent
                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                // REPLACE_PENDING lets this broadcast replace an undelivered one with the same
                // intent, and the extra carries the new state.
                intent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
                intent.putExtra("state", airplaneOn);
                mContext.sendBroadcast(intent);
            } catch (SecurityException e) {
                MiuiLog.error("ToggleManager",
                        "Do not have the permission to set FlightModel ", e);
                launchToggle(TOGGLE_AIRPLANE);
            }
        }
    }

    final void refreshState_TOGGLE_AIRPLANE() {
        airplaneOn = Settings.System.getInt(mResolver,
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        updateState(TOGGLE_AIRPLANE,
                airplaneOn ? R.drawable.toggle_airplane_on
                        : R.drawable.toggle_airplane_off, airplaneOn);
    }

    /**
     * Only a value of 1 means on; unset or any other value shows off.
     */
    final void refreshState_TOGGLE_TORCH() {
        torchOn = Settings.System.getInt(mContext.getContentResolver(),
                "torch_state", 0) == 1;
        updateState(TOGGLE_TORCH, torchOn ? R.drawable.toggle_torch_on
                : R.drawable.toggle_torch_off, torchOn);
    }

    /**
     * Switches the torch by broadcast to whatever handles this action. The refresh in toggle()
     * reads torch_state immediately, so it can still see the old value.
     */
    private void performAction_TOGGLE_TORCH() {
        Intent intent = new Intent("mihome.intent.action.TOGGLE_TORCH");
        intent.putExtra("mihome.intent.extra.IS_TOGGLE", true);
        mContext.sendBroadcast(intent);
    }

    /**
     * Sync state is not reread afterwards, since refreshState has no sync case.
     */
    private void performAction_TOGGLE_SYNC() {
        ToggleUtils.toggleSyncSettings(mContext);
    }

    /**
     * Delegates to the shared WifiToggle tracker.
     */
    private void performAction_TOGGLE_WIFI_STATE() {
        wifiToggle.toggle(mContext);
    }
}
