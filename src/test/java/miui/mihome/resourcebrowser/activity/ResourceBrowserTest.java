/*
 * Tests ResourceBrowseActivity and ResourceDetailActivity against a temporary folder holding two
 * resource files. setUp makes AsyncTask work run at once on the calling thread, writes the files,
 * and installs a ResourceController as current before any activity starts; browse then launches
 * and shows the browser for that context. layout and row give a ListView a size first, since an
 * unlaid list has no children for getChildAt to return.
 */
package miui.mihome.resourcebrowser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import miui.mihome.resourcebrowser.ResourceBrowserManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ResourceBrowserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ResourceContext context;

    @Before
    public void setUp() throws Exception {
        // Runnable::run executes background tasks inline, so loading is done by the time setup and
        // idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = new ResourceContext();
        context.setResourceTitle("Themes");
        context.setResourceFolder(tmp.newFolder("res").getPath());
        // b is written first with the later time 2000 ms, a with 1000 ms; their sizes of 2 bytes
        // and 1 byte are what the rows show as "2 B" and "1 B".
        write("b.mrm", "bb", 2000);
        write("a.mrm", "a", 1000);
        ResourceBrowserManager.getInstance().setCurrentController(new ResourceController(context));
    }

    File write(String name, String text, long time) throws Exception {
        File file = new File(context.getResourceFolder(), name);
        Files.write(file.toPath(), text.getBytes());
        file.setLastModified(time);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActivityController<ResourceBrowseActivity> browse(String recommendTitle) {
        Intent intent = new Intent().putExtra("REQUEST_RES_CONTEXT", context);
        if (recommendTitle != null) {
            intent.putExtra("REQUEST_RECOMMEND_TITLE", recommendTitle);
        }
        ActivityController<ResourceBrowseActivity> controller =
                Robolectric.buildActivity(ResourceBrowseActivity.class, intent).setup().visible();
        idle();
        return controller;
    }

    static void layout(ListView list) {
        // A spec of 0 is MeasureSpec.UNSPECIFIED; the layout to 480 by 800 is what makes the list
        // create its children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    static String row(ListView list, int position) {
        layout(list);
        // The title comes from a fresh adapter view but the size from the laid-out child at the
        // same index, so position must be a row on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText()
                + "|" + ((TextView) list.getChildAt(position).findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void browserListsTheResourcesAndOpensTheDetail() {
        ResourceController old = ResourceBrowserManager.getInstance().getCurrentController();
        ResourceBrowseActivity activity = browse(null).get();
        ResourceController current = ResourceBrowserManager.getInstance().getCurrentController();
        // The activity is expected to put in a new controller that shares the old one's data
        // manager.
        assertTrue(current != old && current.getDataManager() == old.getDataManager());
        assertEquals("Themes", activity.getSupportActionBar().getTitle());
        ListView list = (ListView) ((ViewGroup) activity.contentFragment.getView()).getChildAt(0);
        assertEquals(2, list.getCount());
        idle();
        // The expected default order puts a first although b was written first.
        assertEquals("a|1 B", row(list, 0));
        assertEquals("b|2 B", row(list, 1));

        // Clicking row 1 passes resource b to the detail screen under REQUEST_RESOURCE.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResourceDetailActivity.class.getName(), next.getComponent().getClassName());
        ResourceDetailActivity detail = Robolectric.buildActivity(ResourceDetailActivity.class, next).setup().get();
        idle();
        assertEquals("b", ((Resource) next.getSerializableExtra("REQUEST_RESOURCE")).getTitle());
        assertEquals("b", detail.getSupportActionBar().getTitle());
        // With tasks run inline, none is expected to be left running after the detail screen
        // idles.
        assertTrue(detail.runningTasks.isEmpty());
        assertTrue(((TextView) detail.findViewById(R.id.expandable_text_content)).getText().toString().contains("b.mrm\n2 B"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserWithoutCurrentControllerFinishesAtOnce() {
        // With no current controller the activity finishes during create and never builds its
        // content fragment.
        ResourceBrowserManager.getInstance().setCurrentController(null);
        ResourceBrowseActivity activity = Robolectric.buildActivity(ResourceBrowseActivity.class,
                new Intent().putExtra("REQUEST_RES_CONTEXT", context)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.contentFragment);
    }

    @Test
    public void recommendTitleComesBeforeTheContextsTitle() {
        // REQUEST_RECOMMEND_TITLE wins over the context's title, Themes.
        assertEquals("Top", browse("Top").get().getSupportActionBar().getTitle());
    }

    @Test
    public void sortChoiceReordersTheList() {
        ResourceBrowseActivity activity = browse(null).get();
        ResourceListFragment fragment = (ResourceListFragment) activity.contentFragment;
        fragment.showSortDialog();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The dialog's list needs a layout too before getChildAt can return its second choice.
        layout(choices);
        // The second sort choice is expected to reverse the default order, b before a.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        assertTrue(!ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals("b", fragment.adapter.getItem(0).getTitle());
        assertEquals("a", fragment.adapter.getItem(1).getTitle());
    }
}
