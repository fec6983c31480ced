/*
 * AsyncTask that looks up a ResourceInfo for a key on a worker thread and hands it to the owning
 * ResourceListFragment on the UI thread.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.AsyncTask;

import miui.mihome.resourcebrowser.model.ResourceInfo;

public class ResourceLoadTask
  extends AsyncTask
{
  final ResourceListFragment owner;
  
  protected ResourceLoadTask(ResourceListFragment owner)
  {
    this.owner = owner;
  }
  
  @Override
  protected Object doInBackground(Object[] args)
  {
    return loadResource((String[])args);
  }
  
  @Override
  protected void onPostExecute(Object result)
  {
    onResourceLoaded((ResourceInfo)result);
  }
  
  protected ResourceInfo loadResource(String... args)
  {
    // Only the first argument is used as the lookup key; extra arguments are ignored.
    return this.owner.controller.getInfoManager().getResourceInfo(args[0]);
  }
  
  protected void onResourceLoaded(ResourceInfo result)
  {
    this.owner.updateResourceInfo(result);
  }
}
