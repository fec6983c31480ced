/*
 * Resource list screen that imports resources through a ResourceImportHandler and refreshes its
 * adapter as each resource finishes importing. The handler is created in initImportHandler,
 * listened to only between onResume and onPause, and released in onDestroy.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.ResourceImportListener;
import miui.mihome.resourcebrowser.util.ResourceImportSource;
import miui.mihome.utils.ImageCacheUtils;

public class ResourceImportActivity
  extends ResourceListBase
  implements ResourceImportListener
{
  public ResourceImportHandler importHandler;
  
  @Override
  protected int getLayoutResId()
  {
    return R.layout.resource_import_activity;
  }
  
  @Override
  protected ResourcePresenter createPresenter()
  {
    return new ResourceListPresenter(this, this.resourceContext);
  }
  
  @Override
  protected int getDefaultTab()
  {
    return 1;
  }
  
  @Override
  public void onResume()
  {
    this.importHandler.addListener(this);
    super.onResume();
  }
  
  @Override
  public void onPause()
  {
    this.importHandler.removeListener(this);
    super.onPause();
  }
  
  @Override
  protected void initImportHandler()
  {
    super.initImportHandler();
    this.importHandler = createImportHandler();
    this.importHandler.init();
    // The context's image cache folder is prepared once the handler is initialised.
    ImageCacheUtils.prepareFolder(this.resourceContext.getBaseImageCacheFolder());
  }
  
  @Override
  public void onDestroy()
  {
    // Guarded because the handler is only set once initImportHandler has run.
    if (this.importHandler != null) {
      this.importHandler.release();
    }
    super.onDestroy();
  }
  
  @Override
  protected void onInitialLoad()
  {
    super.onInitialLoad();
    // Import starts only when the handler reports pending work and nothing is importing, so a
    // reload does not start a second run over one in progress.
    if (shouldLoadOnResume()) {
      this.importHandler.startImport(true);
    }
  }
  
  protected boolean shouldLoadOnResume()
  {
    return (this.importHandler.needsImport()) && (this.importHandler.getImportingCount() == 0);
  }
  
  @Override
  protected void refreshContent()
  {
    // Both content and empty-state refreshes just reload the adapter's data.
    this.resourceAdapter.refreshData();
  }
  
  @Override
  protected void refreshEmptyState()
  {
    this.resourceAdapter.refreshData();
  }
  
  protected ResourceImportHandler createImportHandler()
  {
    return ResourceImportHandler.getInstance(this.resourceContext);
  }
  
  @Override
  public void onImportStarted() {}
  
  @Override
  public void onResourceImportStarted(ResourceImportSource importSource, Resource curResource) {}
  
  @Override
  public void onResourceImported(ResourceImportSource importSource, Resource resource)
  {
    // Refresh on the UI thread
    this.mHandler.post(new ImportedRefreshRunnable(this));
  }
  
  @Override
  public void onResourceImportFailed(ResourceImportSource importSource, Resource resource) {}
}
