/*
 * Keeps one process-wide instance that holds the controller the current screen set. The controller
 * is null until the first set.
 */
package miui.mihome.resourcebrowser;

import miui.mihome.resourcebrowser.controller.ResourceController;

/** Holds the controller of the resource screen in front, so that the next screen can reuse its data. */
public class ResourceBrowserManager {
    private static final ResourceBrowserManager INSTANCE = new ResourceBrowserManager();
    private ResourceController currentController;
    private ResourceContext resourceContext;

    public static ResourceBrowserManager getInstance() {
        return INSTANCE;
    }

    public ResourceController getCurrentController() {
        return this.currentController;
    }

    /**
     * Replaces the previous controller, which is not kept. Screens opened afterwards see the new
     * one.
     */
    public void setCurrentController(ResourceController controller) {
        this.currentController = controller;
    }

    public void setResourceContext(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }
}
