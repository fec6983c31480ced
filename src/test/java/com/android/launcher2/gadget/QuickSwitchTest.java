/*
 * Robolectric tests for the quick switch gadget. A paged ToggleGrid shows up to six toggles per
 * page from ToggleManager's list. Tapping a toggle changes a system setting or service, opens a
 * screen, or asks through a dialog. setUp finds the grid inside the GadgetFrameView and keeps the
 * content resolver for reading settings back. iconIs compares the drawable ToggleManager currently
 * returns with an expected resource, so icon checks see state changes made by observers and
 * receivers.
 */
package com.android.launcher2.gadget;

import static com.android.launcher2.LauncherTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherTest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickSwitchTest {
    private Launcher launcher;
    private ToggleGrid grid;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        launcher = LauncherTest.start();
        grid = ((QuickSwitchView) LauncherTest.gadget(launcher, GadgetFrameView.class).getChildAt(0)).grid;
        resolver = launcher.getContentResolver();
    }

    /** Taps the toggle on the page shown. */
    private void tap(int toggleId) {
        // Checks the six slots of the current page. If the toggle is not there, it snaps to the
        // next page and ends the page animation by hand so currentIndex moves, then tries again.
        // The id must therefore be somewhere in the toggle list.
        for (int i = 0; i < 6; i++) {
            if (grid.getToggleId(i) == toggleId) {
                grid.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        grid.snapToPage(grid.currentIndex + 1);
        new ItemAnimationListener(grid).onAnimationEnd(null);
        tap(toggleId);
    }

    private boolean iconIs(int toggleId, int iconId) {
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        return shadowOf(ToggleManager.getIcon(launcher, toggleId)).getCreatedFromResId() == iconId;
    }

    @Test
    public void gridPagesThroughTheToggleList() {
        // The default list starts 10, 0, 3, 4, 7, 2 on page 0. Page 1 holds five toggles, its
        // sixth slot reports -1 for empty, and targetIndex returns to -1 once the snap ends.
        assertEquals(Arrays.asList(10, 0, 3, 4, 7, 2), Arrays.asList(grid.getToggleId(0), grid.getToggleId(1),
                grid.getToggleId(2), grid.getToggleId(3), grid.getToggleId(4), grid.getToggleId(5)));
        grid.snapToPage(1);
        new ItemAnimationListener(grid).onAnimationEnd(null);
        assertEquals(1, grid.currentIndex);
        assertEquals(-1, grid.targetIndex);
        assertEquals(1, grid.getToggleId(4));
        assertEquals(-1, grid.getToggleId(5));
        // Toggles on the page snapped to end fully opaque.
        assertEquals(255, ((ImageView) grid.getChildAt(0)).getImageAlpha());
        // A saved list "3 0" puts those ids first, and the other defaults follow in their order
        // without repeats (10, 4, ...). With a double space the saved list is not used, and the
        // default order returns.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_key_quick_switch_gadget_toggle_list", "3 0").commit();
        assertEquals(Arrays.asList(3, 0, 10, 4), ToggleManager.getToggleList(launcher).subList(0, 4));
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_key_quick_switch_gadget_toggle_list", "3  0").commit();
        assertEquals(10, ToggleManager.getToggleList(launcher).get(0));
    }

    @Test
    public void brightnessCyclesAndIconsFollow() {
        Settings.System.putInt(resolver, "screen_brightness_mode", 0);
        Settings.System.putInt(resolver, "screen_brightness", 20);
        // From manual mode at 20, taps step brightness to 102, 255, 255 and back to 20. Three more
        // taps go 102, 255 and then to automatic mode 1, the same position as the repeated 255.
        int[] expected = {102, 255, 255, 20};
        for (int level : expected) {
            tap(3);
            assertEquals(level, Settings.System.getInt(resolver, "screen_brightness", 0));
        }
        assertTrue(iconIs(3, 0x7f020302));
        tap(3);
        tap(3);
        tap(3);
        assertEquals(1, Settings.System.getInt(resolver, "screen_brightness_mode", 0));
        assertTrue(iconIs(3, 0x7f0202ff));
    }

    @Test
    public void switchesReachTheSystem() {
        // Toggle 2 turns on accelerometer rotation, 4 sets the ringer to vibrate, 0 enables mobile
        // data and 1 turns on Bluetooth. Toggle 7 opens the wireless settings screen instead of
        // switching anything.
        tap(2);
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0));
        assertTrue(ToggleManager.isActive(2));
        tap(4);
        AudioManager audio = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap(0);
        assertTrue(((TelephonyManager) launcher.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
        tap(1);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(iconIs(1, 0x7f0202fe));
        tap(7);
        assertEquals("com.android.settings/.Settings$WirelessSettingsActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().flattenToShortString());
    }

    @Test
    public void wifiSwitchesAndFollowsTheSystemBroadcast() throws Exception {
        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // Wifi is switched on off the main thread, so await polls for it. The toggle's active
        // state and icon follow once the state-changed broadcast is delivered and its receiver
        // runs on the looper.
        tap(10);
        await(wifi::isWifiEnabled);
        launcher.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ToggleManager.isActive(10));
        assertTrue(iconIs(10, 0x7f020317));
    }

    @Test
    public void vibrateAsksWhenNoSoundVibrates() {
        // With every vibrate setting at 0, toggle 5 asks in a dialog instead of switching. Once
        // ringer vibration is on, the tap sets vibrate_in_silent and toasts which sounds vibrate.
        for (String key : new String[] {"vibrate_ringer", "vibrate_notification", "vibrate_mms"}) {
            Settings.System.putInt(resolver, key, 0);
        }
        Settings.System.putInt(resolver, "vibrate_in_silent", 0);
        tap(5);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Settings.System.putInt(resolver, "vibrate_ringer", 1);
        tap(5);
        assertEquals(1, Settings.System.getInt(resolver, "vibrate_in_silent", 0));
        assertEquals("Vibrate is set for ringtone, not for notifications, messages", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncAsksForAnAccountFirst() {
        // With master sync off and no account added, toggle 8 leaves sync off and shows a dialog.
        ContentResolver.setMasterSyncAutomatically(false);
        tap(8);
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void torchToggleLightsTheFlash() {
        // Toggle 9 stores torch_state and drives the camera held by the TorchView next to the
        // grid, which gets flash mode torch. The second tap clears both the stored state and the
        // active flag.
        tap(9);
        assertEquals(1, Settings.System.getInt(resolver, "torch_state", 0));
        TorchView torch = (TorchView) ((QuickSwitchView) grid.getParent()).getChildAt(1);
        assertEquals("torch", torch.camera.getParameters().getFlashMode());
        assertTrue(ToggleManager.isActive(9));
        tap(9);
        assertEquals(0, Settings.System.getInt(resolver, "torch_state", 1));
        assertFalse(ToggleManager.isActive(9));
    }

    @Test
    public void observersAndReceiverKeepIconsLive() {
        // Observers pick up the rotation and location settings, and a receiver picks up the ringer
        // broadcast. Each change needs a looper idle before the icon reflects it.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iconIs(2, 0x7f020310));
        ((AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        launcher.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iconIs(4, 0x7f02030d));
        // The location icon is checked after both the GPS provider is enabled in the shadow
        // manager and the allowed-providers setting is written.
        shadowOf((LocationManager) launcher.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Secure.putString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(iconIs(6, 0x7f02030a));
    }
}
