/*
 * Tests ResourceImportActivity and the ResourceImportHandler it uses, which copies files from an
 * import folder into the resource folder and reports each one to listeners. setUp creates only the
 * import folder, with x.mrm and y.mrm in it, so the resource and cache folders must be made by the
 * import itself. Handlers come from getInstance for a context and are counted by init and release:
 * one instance is shared until its last release, after which getInstance hands out a new one.
 */
package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.thememanager.view.EditModeBar;

import java.io.File;
import java.nio.file.Files;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.ResourceImportListener;
import miui.mihome.resourcebrowser.util.ResourceImportSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ResourceImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ResourceContext context;

    @Before
    public void setUp() throws Exception {
        // Background tasks run inline, so each import finishes inside the call that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = new ResourceContext();
        // Only a path: unlike the import folder, this folder is not created here.
        context.setResourceFolder(new File(tmp.getRoot(), "res").getPath());
        context.setImportFolder(tmp.newFolder("import").getPath());
        context.setBaseImageCacheFolder(new File(tmp.getRoot(), "cache").getPath());
        for (String name : new String[] {"x.mrm", "y.mrm"}) {
            // Each file holds the bytes of its own name.
            Files.write(new File(context.getImportFolder(), name).toPath(), name.getBytes());
        }
    }

    ActivityController<ResourceImportActivity> start() throws Exception {
        ActivityController<ResourceImportActivity> controller = Robolectric.buildActivity(ResourceImportActivity.class,
                new Intent().putExtra("REQUEST_RES_CONTEXT", context)).setup();
        // Waits up to 500 rounds of 10 ms, about 5 seconds, for imports to end, drains the main
        // looper so results reach the list, then lays out the list so its rows exist.
        for (int i = 0; i < 500 && controller.get().importHandler.getImportingCount() > 0; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ResourceBrowserTest.layout(controller.get().listView);
        return controller;
    }

    @Test
    public void importScreenImportsAndListsLocalResources() throws Exception {
        ActivityController<ResourceImportActivity> controller = start();
        ResourceImportActivity activity = controller.get();
        // The resource and cache folders exist after the import though setUp did not create them.
        assertTrue(new File(context.getResourceFolder(), "x.mrm").isFile());
        assertTrue(new File(context.getBaseImageCacheFolder()).isDirectory());
        assertEquals(2, activity.listView.getCount());
        assertEquals("x", activity.resourceAdapter.getItem(0).getTitle());
        assertFalse(activity.importHandler.needsImport());

        // A third file added after the first import is picked up by a new startImport, giving 3
        // rows.
        Files.write(new File(context.getImportFolder(), "z.mrm").toPath(), new byte[1]);
        activity.importHandler.startImport(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.listView.getCount());

        ResourceImportHandler handler = activity.importHandler;
        // Destroying the activity releases its handler; with no other holder left, getInstance is
        // expected to return a new instance.
        controller.pause().stop().destroy();
        assertNotSame(handler, ResourceImportHandler.getInstance(context));
    }

    @Test
    public void handlerIsSharedUntilItsLastRelease() {
        ResourceImportHandler handler = ResourceImportHandler.getInstance(context);
        handler.init();
        handler.init();
        // Two inits need two releases: after one the same instance is still shared, after the
        // second it is dropped.
        handler.release();
        assertSame(handler, ResourceImportHandler.getInstance(context));
        handler.release();
        assertNotSame(handler, ResourceImportHandler.getInstance(context));
    }

    @Test
    public void failedCopyIsReportedAndNothingImportsTwice() throws Exception {
        ResourceImportHandler handler = ResourceImportHandler.getInstance(context);
        final StringBuilder events = new StringBuilder();
        handler.addListener(new ResourceImportListener() {
            @Override
            public void onImportStarted() {
                events.append("start ");
            }

            @Override
            public void onResourceImportStarted(ResourceImportSource source, Resource resource) {
            }

            @Override
            public void onResourceImported(ResourceImportSource source,
                    Resource resource) {
                events.append(resource.getLocalId()).append(' ');
            }

            @Override
            public void onResourceImportFailed(ResourceImportSource source,
                    Resource resource) {
                events.append("failed:").append(resource.getLocalId()).append(' ');
            }
        });
        // Before init every file is reported as failed; after init the same two import, and a
        // third run reports only its start, since nothing is left to import.
        handler.startImport(false);
        assertEquals("start failed:x.mrm failed:y.mrm ", events.toString());
        handler.init();
        handler.startImport(false);
        handler.startImport(false);
        assertEquals("start failed:x.mrm failed:y.mrm start x.mrm y.mrm start ", events.toString());
        // The importing count is back to 0 once the runs end.
        assertEquals(0, handler.getImportingCount());
        // Balances the init above so the shared instance is dropped.
        handler.release();
    }

    @Test
    public void editModeBarSelectsAndDeletes() throws Exception {
        ResourceImportActivity activity = start().get();
        EditModeBar bar = activity.editModeBar;
        ListView list = activity.listView;
        // A long click on row 0 enters edit mode with that row selected.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.edit_mode_top_bar).getVisibility());
        assertEquals("1 selected", bar.getCountText().getText().toString());
        assertEquals("Select all", bar.getStatusText().getText().toString());

        // The status text toggles between selecting all rows (2 selected) and none, and delete is
        // disabled while none is selected.
        bar.getStatusText().performClick();
        assertEquals("2 selected", bar.getCountText().getText().toString());
        assertEquals("Deselect all", bar.getStatusText().getText().toString());
        bar.getStatusText().performClick();
        assertEquals("None selected", bar.getCountText().getText().toString());
        assertFalse(bar.getDeleteButton().isEnabled());
        // In edit mode a plain click selects only that row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("1 selected", bar.getCountText().getText().toString());

        // Deleting removes y.mrm from disk and from the list, then leaves edit mode: bottom bar
        // gone, choice mode none.
        bar.getDeleteButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(context.getResourceFolder(), "y.mrm").exists());
        assertEquals(1, list.getCount());
        assertEquals(View.GONE, bar.findViewById(R.id.edit_mode_bottom_bar).getVisibility());
        assertEquals(ListView.CHOICE_MODE_NONE, list.getChoiceMode());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Cancel leaves edit mode without deleting the selected x.mrm.
        bar.getCancelButton().performClick();
        assertEquals(ListView.CHOICE_MODE_NONE, list.getChoiceMode());
        assertTrue(new File(context.getResourceFolder(), "x.mrm").exists());
    }
}
