/*
 * Shows one resource at a time in a screen that reads its controller from ResourceBrowserManager.
 * Each showResource starts an info load and a preview load for the file, keyed by kind and path.
 * The results fill in the description, the components grid and the preview. The slider drives the
 * WallpaperView, and the WallpaperView reports slides back here. A slide moves to the neighbouring
 * resource in the controller's data list and repeats the loads.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.thememanager.view.ExpandableTextView;
import com.android.thememanager.view.HorzontalSliderView;
import com.android.thememanager.view.WallpaperView;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceBrowserManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceInfo;

/**
 * One resource (REQUEST_RESOURCE) of the current controller: its preview, which the slider drags to
 * the next or previous resource, its description and its components. Loads run as DetailLoadTasks.
 */
public class ResourceDetailActivity extends BaseResourceActivity implements WallpaperView.SlideListener {
    /**
     * execute compares each new task's key against the tasks in this list, to skip a duplicate
     * load.
     */
    final List<DetailLoadTask> runningTasks = new ArrayList<DetailLoadTask>();
    ResourceController controller;
    Resource resource;
    WallpaperView wallpaperView;
    ExpandableTextView descriptionView;
    View componentsView;

    /**
     * Passes the context and the resource as Serializable extras. onCreate reads the resource back
     * as "REQUEST_RESOURCE".
     */
    static void start(Context context, ResourceContext resourceContext, Resource resource) {
        context.startActivity(new Intent(context, ResourceDetailActivity.class)
                .putExtra("REQUEST_RES_CONTEXT", resourceContext).putExtra("REQUEST_RESOURCE", resource));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Uses whatever controller was current when this screen opened. Neighbours and infos come
        // from it.
        this.controller = ResourceBrowserManager.getInstance().getCurrentController();
        this.wallpaperView = (WallpaperView) findViewById(R.id.detail_wallpaper);
        // The slider reports to the WallpaperView, and the WallpaperView reports slides to this
        // activity. Both links are needed for sliding to change the resource.
        this.wallpaperView.setSlideListener(this);
        ((HorzontalSliderView) findViewById(R.id.detail_slider)).setListener(this.wallpaperView);
        this.descriptionView = (ExpandableTextView) findViewById(R.id.detail_description);
        this.componentsView = findViewById(R.id.detail_components);
        showResource((Resource) getIntent().getSerializableExtra("REQUEST_RESOURCE"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.resource_detail_activity;
    }

    void showResource(Resource resource) {
        // Must be set before the loads start, because execute passes this.resource's path to each
        // task.
        this.resource = resource;
        getSupportActionBar().setTitle(resource.getTitle());
        // The keys "info:" and "preview:" plus the path keep the two loads apart while still
        // catching a repeat of either.
        execute(new InfoLoadTask(this, resource.getFilePath()));
        execute(new PreviewLoadTask(this, resource.getFilePath()));
    }

    /** Starts a load unless one with the same key is running. */
    private void execute(DetailLoadTask task) {
        for (DetailLoadTask running : this.runningTasks) {
            if (running.getKey().equals(task.getKey())) {
                return;
            }
        }
        // The path handed to the task is the same one its key was built from, because showResource
        // has already set this.resource.
        task.execute(this.resource.getFilePath());
    }

    /**
     * Finds the current resource by localId, then moves by step: +1 is the next resource, -1 the
     * previous. At either end nothing happens. For example, in a list of 3 at index 2 with step 1,
     * 3 is not less than 3, so the screen stays. A resource missing from the list also changes
     * nothing.
     */
    private void showNeighbour(int step) {
        List<Resource> list = this.controller.getDataManager().getResourceList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLocalId().equals(this.resource.getLocalId())) {
                if (i + step >= 0 && i + step < list.size()) {
                    showResource(list.get(i + step));
                }
                return;
            }
        }
    }

    @Override
    public void onSlideLeft() {
        // A slide to the left brings the next resource, and a slide to the right the previous one.
        showNeighbour(1);
    }

    @Override
    public void onSlideRight() {
        showNeighbour(-1);
    }

    @Override
    public void onSlideCancel() {
    }

    static class InfoLoadTask extends DetailLoadTask {
        InfoLoadTask(ResourceDetailActivity activity, String path) {
            super(activity, "info:" + path);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Runs off the UI thread, so it only fetches the info by path and leaves all view work
            // to onResult.
            return this.detailActivity.controller.getInfoManager().getResourceInfo((String) params[0]);
        }

        @Override
        protected void onResult(Object result) {
            ResourceInfo info = (ResourceInfo) result;
            this.detailActivity.descriptionView.setText(info.description);
            ((GridView) this.detailActivity.findViewById(R.id.component_category_grid)).setAdapter(
                    new ArrayAdapter<String>(this.detailActivity, android.R.layout.simple_list_item_1, info.components));
            // The components section is hidden when the list is empty and shown again otherwise,
            // because a reused screen may have hidden it for an earlier resource.
            this.detailActivity.componentsView.setVisibility(info.components.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /** The preview is the resource's image; a resource that is no image shows a plain placeholder. */
    static class PreviewLoadTask extends DetailLoadTask {
        PreviewLoadTask(ResourceDetailActivity activity, String path) {
            super(activity, "preview:" + path);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Decodes at full size with no sampling. A missing file or a file that is not an image
            // gives null, which onResult shows as the placeholder colour.
            return BitmapFactory.decodeFile((String) params[0]);
        }

        @Override
        protected void onResult(Object result) {
            this.detailActivity.wallpaperView.setWallpaper(result == null
                    ? new ColorDrawable(this.detailActivity.getResources().getColor(R.color.resource_preview_placeholder))
                    : new BitmapDrawable(this.detailActivity.getResources(), (Bitmap) result));
        }
    }
}
