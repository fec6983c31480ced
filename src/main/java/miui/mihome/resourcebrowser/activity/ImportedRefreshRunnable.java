/*
 * Keeps the import activity and calls its refreshContent when run. The activity stays referenced
 * until then.
 */
package miui.mihome.resourcebrowser.activity;

/** Refreshes the import screen's list after a resource was imported. */
class ImportedRefreshRunnable implements Runnable {
    final ResourceImportActivity activity;

    ImportedRefreshRunnable(ResourceImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshContent();
    }
}
