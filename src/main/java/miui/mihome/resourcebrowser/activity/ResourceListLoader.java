/*
 * Loader for the list presenter that reads the full resource list from the controller's data
 * manager, lets the presenter prepare it, and returns it as an array.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.widget.BaseResourceLoader;

public class ResourceListLoader
  extends BaseResourceLoader
{
  final ResourceListPresenter owner;
  
  protected ResourceListLoader(ResourceListPresenter presenter)
  {
    super(presenter);
    this.owner = presenter;
  }
  
  @Override
  protected int getMode()
  {
    return 0;
  }
  
  @Override
  protected Resource[] loadResources()
  {
    List list = this.owner.controller.getDataManager().getResourceList();
    // Preparing before toArray means the array reflects the presenter's changes.
    this.owner.prepareResources(list);
    return (Resource[])list.toArray(new Resource[0]);
  }
}
