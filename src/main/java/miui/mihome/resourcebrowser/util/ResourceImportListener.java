/*
 * Called by ResourceImportHandler: once per run, then for each file a start call followed by
 * imported or failed, all on the importing thread.
 */
package miui.mihome.resourcebrowser.util;

import miui.mihome.resourcebrowser.model.Resource;

public interface ResourceImportListener {
    void onImportStarted();

    void onResourceImportStarted(ResourceImportSource importSource, Resource resource);

    void onResourceImported(ResourceImportSource importSource, Resource resource);

    void onResourceImportFailed(ResourceImportSource importSource, Resource resource);
}
