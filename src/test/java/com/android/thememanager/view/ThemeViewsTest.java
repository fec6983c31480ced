/*
 * Robolectric tests for the theme detail screen's views: the expandable description, the component
 * grid, the slider that moves between resources, and the lock screen owner-info preference. setUp
 * writes three small archives into a temporary folder and registers a controller over that folder.
 * detail then starts the detail activity for one of them, passing the shared ResourceContext in
 * its extras. AsyncTask work runs inline, so data loaded in the background is ready once the main
 * looper idles.
 */
package com.android.thememanager.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.resourcebrowser.ResourceBrowserManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceDetailActivity;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ThemeViewsTest {
    /**
     * A new empty folder per test holds the archives that setUp writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by setUp, which points it at the folder, and by detail, which passes it to the
     * activity.
     */
    ResourceContext context;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = new ResourceContext();
        context.setResourceFolder(tmp.getRoot().getPath());
        // Three resources give the slider test a neighbour on each side of b.mrm.
        for (String name : new String[] {"a.mrm", "b.mrm", "c.mrm"}) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(tmp.getRoot(), name)))) {
                // The entries carry no data; the test expects the detail screen to read the
                // categories "wallpaper" and "lockscreen" from their paths, with both wallpaper
                // entries giving one category.
                for (String entry : new String[] {"wallpaper/default.png", "lockscreen", "wallpaper/lock.png"}) {
                    zip.putNextEntry(new ZipEntry(entry));
                }
            }
        }
        // Done in setUp so the controller is in place before any activity starts.
        ResourceBrowserManager.getInstance().setCurrentController(new ResourceController(context));
    }

    ResourceDetailActivity detail(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceDetailActivity.class)
                .putExtra("REQUEST_RES_CONTEXT", context)
                .putExtra("REQUEST_RESOURCE", new Resource(name, new File(tmp.getRoot(), name).getPath()));
        // visible() attaches the window, so the views get real sizes; the slider test reads the
        // slider's width.
        ResourceDetailActivity activity = Robolectric.buildActivity(ResourceDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Fixes the width at 300 and caps the height at the given value, then lays the view out at the
     * height it chose.
     */
    static void measure(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 300, view.getMeasuredHeight());
    }

    @Test
    public void descriptionCollapsesAndExpands() {
        ExpandableTextView view = (ExpandableTextView) detail("a.mrm").findViewById(R.id.detail_description);
        TextView text = (TextView) view.findViewById(R.id.expandable_text_content);
        ImageButton button = (ImageButton) view.findViewById(R.id.expandable_text_button);
        // The description begins with the resource's name and its file size in bytes followed by "
        // B".
        assertTrue(text.getText().toString().contains("a.mrm\n" + new File(tmp.getRoot(), "a.mrm").length() + " B\n"));
        view.setText("1\n2\n3\n4\n5\n6");
        measure(view, 1000);
        // Six lines exceed the collapsed limit of four, so the toggle shows and the text is
        // clipped to four lines.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(4, text.getMaxLines());
        // The button expands to an unlimited line count and switches to the collapse icon; a click
        // on the text itself collapses it again.
        button.performClick();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        assertEquals(R.drawable.expandable_text_collapse, shadowOf(button.getDrawable()).getCreatedFromResId());
        text.performClick();
        assertEquals(4, text.getMaxLines());
        assertEquals(R.drawable.expandable_text_expand, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Two lines fit within four, so no toggle is offered.
        view.setText("1\n2");
        measure(view, 1000);
        assertEquals(View.GONE, button.getVisibility());
        // Text made only of spaces hides the whole view.
        view.setText("  ");
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void componentGridShowsAllRowsAtTheTallestHeight() {
        ResourceDetailActivity activity = detail("a.mrm");
        FixedHeightGridView grid = (FixedHeightGridView) activity.findViewById(R.id.component_category_grid);
        // The archive's entries become components in order of first appearance.
        assertEquals(Arrays.asList("wallpaper", "lockscreen"), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_components).getVisibility());

        // The replacement adapter makes every cell 20 pixels tall except position 1, which is 50,
        // so the test can check that the grid sizes all cells to the tallest.
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c", "d", "e")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reusing a recycled view keeps the height it was given when first made.
                if (convertView != null) {
                    return convertView;
                }
                View child = new View(getContext());
                child.setLayoutParams(new AbsListView.LayoutParams(100, position == 1 ? 50 : 20));
                return child;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The tallest child, 50, becomes every cell's fixed height; five cells in two rows of 50
        // give the grid height of 100.
        assertEquals(50, grid.getFixedHeight());
        assertEquals(5, grid.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(50, grid.getChildAt(i).getHeight());
        }
        assertEquals(100, grid.getHeight());
        // Capped at one pixel, the grid still measures at least 20 pixels tall.
        measure(grid, 1);
        assertTrue(grid.getMeasuredHeight() >= 20);
    }

    /**
     * Sends one event whose down time and event time are both now, at height 10 on the view.
     */
    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void sliderDragsTheWallpaperToTheNextResource() {
        ResourceDetailActivity activity = detail("b.mrm");
        HorzontalSliderView slider = (HorzontalSliderView) activity.findViewById(R.id.detail_slider);
        WallpaperView wallpaper = (WallpaperView) activity.findViewById(R.id.detail_wallpaper);
        // The slider is drawn once before any touch, as it would be on screen.
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        // For a 300-pixel slider this gives (300 − 48) / 2 + 24 = 150.
        int center = (slider.getWidth() - 48) / 2 + 24;

        // A press at x 5, away from the centre, does not start a drag, so the wallpaper stays put.
        touch(slider, MotionEvent.ACTION_DOWN, 5);
        touch(slider, MotionEvent.ACTION_MOVE, 100);
        assertEquals(0, wallpaper.wallpaperBounds.left);

        touch(slider, MotionEvent.ACTION_DOWN, center);
        // Dragging from the centre moves the wallpaper with the finger; dragging far left and
        // releasing switches to the next resource, c, and resets the wallpaper.
        touch(slider, MotionEvent.ACTION_MOVE, center - 60);
        assertTrue(wallpaper.wallpaperBounds.left < 0);
        touch(slider, MotionEvent.ACTION_MOVE, center - 1000);
        touch(slider, MotionEvent.ACTION_UP, center - 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c", activity.getSupportActionBar().getTitle());
        assertEquals(0, wallpaper.wallpaperBounds.left);

        // Two drags of 60 pixels to the right, each released, step back two resources from c to a.
        touch(slider, MotionEvent.ACTION_DOWN, center);
        touch(slider, MotionEvent.ACTION_MOVE, center + 60);
        touch(slider, MotionEvent.ACTION_UP, center + 60);
        touch(slider, MotionEvent.ACTION_DOWN, center);
        touch(slider, MotionEvent.ACTION_MOVE, center + 60);
        touch(slider, MotionEvent.ACTION_UP, center + 60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void lockscreenTextPreferenceWritesTheConfig() {
        ActivityController<LockscreenConfigSettings> controller = Robolectric.buildActivity(LockscreenConfigSettings.class).setup();
        // The screen's first preference is the owner-info text field.
        EditTextPreference preference = (EditTextPreference) controller.get().getPreferenceScreen().getPreference(0);
        assertEquals("Owner info", preference.getTitle());
        // Calls the change listener directly; returning true accepts the value, and the summary
        // follows it at once.
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, "At home"));
        assertEquals("At home", preference.getSummary());
        // The value is checked in shared preferences only after pause, and a newly built screen
        // reads it back as both text and summary.
        controller.pause();
        assertEquals("At home", RuntimeEnvironment.getApplication()
                .getSharedPreferences(LockscreenConfigSettings.PREFS_NAME, Context.MODE_PRIVATE).getString("owner_info", null));

        preference = (EditTextPreference) Robolectric.buildActivity(LockscreenConfigSettings.class).setup().get()
                .getPreferenceScreen().getPreference(0);
        assertEquals("At home", preference.getText());
        assertEquals("At home", preference.getSummary());
    }
}
