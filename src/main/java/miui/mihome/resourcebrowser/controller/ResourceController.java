/*
 * Built per screen from a resource context, it makes its own data and info managers. Only the data
 * manager can be replaced afterwards, through setDataManager.
 */
package miui.mihome.resourcebrowser.controller;

import miui.mihome.resourcebrowser.ResourceContext;

/** Joins a resource context to the managers that list its resources and read their info. */
public class ResourceController {
    private final ResourceContext resourceContext;
    private ResourceDataManager dataManager;
    private final ResourceInfoManager infoManager;

    public ResourceController(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
        this.dataManager = new ResourceDataManager(resourceContext);
        this.infoManager = new ResourceInfoManager();
    }

    public ResourceContext getResourceContext() {
        return this.resourceContext;
    }

    public ResourceDataManager getDataManager() {
        return this.dataManager;
    }

    /**
     * Only the lister changes; getResourceContext still returns the context given at construction.
     */
    public void setDataManager(ResourceDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public ResourceInfoManager getInfoManager() {
        return this.infoManager;
    }
}
