/*
 * Robolectric tests that boot the launcher activity and check five things: the gadget catalogue,
 * gadget sizes for a given screen, name and callback-id lookups, removal in edit mode, and hotseat
 * shortcuts. The static helpers are shared with the other test classes. start builds a set-up
 * launcher, await polls a condition while draining the main looper, and gadget and ids read back
 * what the launcher shows. Each test starts its own launcher, and a second start in the same test
 * sees what the first one stored, which is how persistence is checked.
 */
package com.android.launcher2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher2.gadget.*;
import com.android.launcher2.shortcut.ShortcutUtils;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * setup() drives the activity through create, start, resume and visible. The idle afterwards
     * runs whatever those callbacks posted to the main looper, so callers see gadgets that are
     * already loaded.
     */
    public static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Lets background threads and the main looper run until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, which gives the condition about ten seconds. Each
        // pass idles the main looper so callbacks posted by background work get to run. When time
        // runs out, the final assert fails the test instead of returning quietly.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the first gadget assignable to type, in getGadgets order, or null when none matches.
     * If there are two of a kind, only the first can be reached.
     */
    public static <T> T gadget(Launcher launcher, Class<T> type) {
        for (LauncherGadget gadget : launcher.getGadgets()) {
            if (type.isInstance(gadget)) {
                return type.cast(gadget);
            }
        }
        return null;
    }

    /**
     * Maps each shown gadget to the id in its GadgetInfo tag, keeping getGadgets order, so the
     * result can be compared element by element with GadgetUtils.getGadgetIds. Every gadget must
     * be a View tagged with a GadgetInfo, or the casts throw.
     */
    static int[] ids(Launcher launcher) {
        LauncherGadget[] gadgets = launcher.getGadgets();
        int[] ids = new int[gadgets.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((GadgetInfo) ((View) gadgets[i]).getTag()).getGadgetId();
        }
        return ids;
    }

    @Test
    public void catalogueGadgetsAreStoredShownAndReloaded() {
        // Both launches must list exactly the catalogue ids in catalogue order, so reloading
        // neither duplicates nor drops a gadget.
        assertArrayEquals(GadgetUtils.getGadgetIds(), ids(start()));
        assertArrayEquals(GadgetUtils.getGadgetIds(), ids(start()));
        ContentValues values = new ContentValues();
        // Gadget 6 written to ContentValues keeps its id under appWidgetId, is stored as item type
        // 5 and spans 4 by 2 cells on the default screen.
        GadgetUtils.createGadgetInfo(6).writeToValues(values);
        assertEquals(6, values.get("appWidgetId"));
        assertEquals(5, values.get("itemType"));
        assertEquals(4, values.get("spanX"));
        assertEquals(2, values.get("spanY"));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void spansScaleWithSixRowsAndClocksGetARow() {
        // On a 360 by 800 dp screen the grid has six rows, and each gadget's spanY is worked out
        // from that row count. For example, gadget 9 fills all six rows and gadget 11 takes a
        // single row.
        start();
        assertEquals(6, DisplayConfig.getCellCountY());
        assertEquals(6, GadgetUtils.createGadgetInfo(9).spanY);
        assertEquals(2, GadgetUtils.createGadgetInfo(4).spanY);
        assertEquals(4, GadgetUtils.createGadgetInfo(5).spanY);
        assertEquals(3, GadgetUtils.createGadgetInfo(6).spanY);
        assertEquals(1, GadgetUtils.createGadgetInfo(11).spanY);
        // Id 12 yields no info at all, so callers of createGadgetInfo must check for null.
        assertNull(GadgetUtils.createGadgetInfo(12));
    }

    @Test
    public void namesAndCallbackIds() {
        assertEquals(5, GadgetUtils.gadgetIdFromName("clock_22"));
        // An unknown name throws instead of returning a sentinel id.
        assertThrows(IllegalArgumentException.class, () -> GadgetUtils.gadgetIdFromName("photo_frame"));
        Bundle bundle = new Bundle();
        // extractCallbackId gives -1 when neither key is present. It parses the string
        // RESPONSE_TRACK_ID to 42, and once the long callback_id is also set it prefers that,
        // giving 7.
        assertEquals(-1, GadgetUtils.extractCallbackId(bundle));
        bundle.putString("RESPONSE_TRACK_ID", "42");
        assertEquals(42, GadgetUtils.extractCallbackId(bundle));
        bundle.putLong("callback_id", 7);
        assertEquals(7, GadgetUtils.extractCallbackId(bundle));
    }

    @Test
    public void largeGadgetIsAddedAndIdTwoHasNoView() {
        Launcher launcher = start();
        int count = launcher.getGadgets().length;
        // Adding gadget 2 and then gadget 1 grows the list by exactly one, because id 2 produces
        // no view while id 1 shows up as a LargeGadget.
        launcher.addItem(GadgetUtils.createGadgetInfo(2));
        launcher.addItem(GadgetUtils.createGadgetInfo(1));
        assertEquals(count + 1, launcher.getGadgets().length);
        assertNotNull(gadget(launcher, LargeGadget.class));
    }

    @Test
    public void editModeRemovesAGadgetForGood() {
        Launcher launcher = start();
        // A long click on the clock's container enters edit mode, and a click in edit mode removes
        // that gadget. After Back leaves edit mode, a fresh start shows one gadget fewer than the
        // catalogue, which shows the removal was persisted.
        View clock = (View) gadget(launcher, ClockGadget.class);
        ((View) clock.getParent()).performLongClick();
        assertTrue(launcher.isInEditMode());
        ((View) clock.getParent()).performClick();
        assertFalse(java.util.Arrays.asList(launcher.getGadgets()).contains(clock));
        launcher.onBackPressed();
        assertFalse(launcher.isInEditMode());
        assertEquals(GadgetUtils.getGadgetIds().length - 1, start().getGadgets().length);
    }

    @Test
    public void shortcutsShowTheirTitlesAndStartTheirIntent() {
        Launcher launcher = start();
        // The hotseat is the second child of the first content child and holds exactly two items.
        // The first is the suggestion entry, whose title view shows the suggestion string; the
        // second is a shortcut.
        ViewGroup hotseat = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        hotseat = (ViewGroup) hotseat.getChildAt(1);
        assertEquals(2, hotseat.getChildCount());
        ShortcutTitleView title = (ShortcutTitleView) ((ViewGroup) hotseat.getChildAt(0)).getChildAt(0);
        assertEquals(launcher.getString(com.miui.mihome2.R.string.shortcut_user_suggestion), title.getText().toString());
        // The second item carries a shortcut ItemInfo with shortcut id 4. Clicking it starts an
        // intent that filterEquals the one createShortcutIntent(4) builds, so action, data, type,
        // component and categories match while extras are not compared.
        ItemInfo info = (ItemInfo) hotseat.getChildAt(1).getTag();
        assertTrue(ShortcutUtils.isShortcutItem(info.id));
        hotseat.getChildAt(1).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(4, ShortcutUtils.getShortcutId(info));
        assertTrue(ShortcutUtils.isShortcutIntent(started));
        assertTrue(started.filterEquals(ShortcutUtils.createShortcutIntent(4)));
        hotseat.getChildAt(0).performClick();
        assertEquals(UserSuggestionActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // For shortcut ids 1 to 9, the icon in the created info must be the resource found by
        // getIconResourceName, which keeps names and icon ids in step.
        for (int id = 1; id <= 9; id++) {
            assertEquals(ShortcutUtils.createShortcutInfo(id, launcher).mIconId,
                    launcher.getResources().getIdentifier(ShortcutUtils.getIconResourceName(id), null, null));
        }
        // These legacy names have no mapping, so both lookups throw.
        assertThrows(IllegalArgumentException.class, () -> ShortcutUtils.getLegacyId("hide_apps"));
        assertThrows(IllegalArgumentException.class, () -> ShortcutUtils.getShortcutIdByName("t9_search"));
    }
}
