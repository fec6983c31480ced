/*
 * Holds the Android context, the resource context and the controller that was current at
 * construction. Loaded resources come back through onResourcesLoaded and go to the adapter.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;

import miui.mihome.resourcebrowser.ResourceBrowserManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;

/** Feeds a screen's ResourceAdapter through the current controller. */
public class ResourcePresenter {
    protected final Context context;
    protected final ResourceContext resourceContext;
    ResourceController controller;
    ResourceAdapter adapter;

    public ResourcePresenter(Context context, ResourceContext resourceContext) {
        this.context = context;
        this.resourceContext = resourceContext;
        // Read once: a controller installed later does not reach this presenter.
        this.controller = ResourceBrowserManager.getInstance().getCurrentController();
    }

    /** Starts loading; the base presenter has nothing to load. */
    public void loadResources() {
    }

    public void onResourcesLoaded(Resource[] resources, boolean replace) {
        // Requires adapter to have been assigned before the first load ends, since the field
        // starts null. replace selects between replacing the shown list and adding to it.
        this.adapter.setResources(resources, replace);
    }
}
