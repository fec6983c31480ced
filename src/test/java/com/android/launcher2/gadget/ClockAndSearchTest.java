/*
 * Robolectric tests for three gadget views. The clock's time text follows the time-zone broadcast
 * and opens a popup. The flip animation ends on the right frame matrix. The search box blinks and
 * then searches. The views come from a launcher built by LauncherTest.start, except FlipPage,
 * which is built directly around one.
 */
package com.android.launcher2.gadget;

import static com.android.launcher2.LauncherTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherTest;
import com.miui.mihome2.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClockAndSearchTest {
    @Test
    public void clockShowsTheTimeAndItsPopups() {
        Launcher launcher = LauncherTest.start();
        ClockGadget clock = LauncherTest.gadget(launcher, ClockGadget.class);
        // The expected text uses the 12 or 24 hour pattern that the device setting selects, so the
        // check holds under either setting.
        String format = DateFormat.is24HourFormat(launcher) ? "HH:mm" : "h:mm";
        assertEquals(DateFormat.format(format, Calendar.getInstance()).toString(), clock.timeView.getText().toString());

        // The broadcast makes the clock toast and re-render the time in the new zone. The idle
        // lets the receiver run before the asserts.
        launcher.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(launcher.getString(R.string.clock_time_zone_changed), ShadowToast.getTextOfLatestToast());
        Calendar tokyo = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals(DateFormat.format(format, tokyo).toString(), clock.timeView.getText().toString());

        // Clicking the time view opens a popup window.
        clock.timeView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(launcher.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void flipAnimationPlaysTheDirectionsFrames() {
        FlipPage page = new FlipPage(LauncherTest.start());
        page.layout(0, 0, 100, 40);
        // A laid-out page with flipDirection 2 holds precomputed frameMatrices. The first
        // getTransformation call at time 0 starts the animation. Start time 0 and duration 100 are
        // then fixed, so time 100 is the end. There the transformation equals frame 44, and that
        // frame is the identity matrix.
        page.flipDirection = 2;
        Transformation t = new Transformation();
        FlipAnimation animation = new FlipAnimation(page);
        animation.initialize(100, 40, 100, 40);
        animation.getTransformation(0, t);
        animation.setStartTime(0);
        animation.setDuration(100);
        animation.getTransformation(100, t);
        assertEquals(page.frameMatrices[44], t.getMatrix());
        assertEquals(new Matrix(), page.frameMatrices[44]);
    }

    @Test
    public void searchBoxBlinksThenStopsAndSearches() throws Exception {
        Launcher launcher = LauncherTest.start();
        GlobalSearchGadget search = LauncherTest.gadget(launcher, GlobalSearchGadget.class);
        EditText text = (EditText) search.getChildAt(0);
        // blinkCount first reaches 2 with the blink colour as the background, then counts down to
        // 0. The 700 ms sleep checks that it stays at 0, and focus ends on the text field.
        await(() -> search.blinkCount == 2);
        assertEquals(launcher.getColor(R.color.search_box_blink), ((ColorDrawable) text.getBackground()).getColor());
        await(() -> search.blinkCount == 0);
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, search.blinkCount);
        assertTrue(text.hasFocus());

        // The search IME action starts a web search with the typed text as the query.
        text.setText("weather");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, started.getAction());
        assertEquals("weather", started.getStringExtra(SearchManager.QUERY));
    }
}
