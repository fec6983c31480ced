/*
 * Base for keyed background tasks tied to a ResourceDetailActivity: each task adds itself to the
 * activity's runningTasks before running, counts as active only while listed there, and removes
 * itself when its result arrives. Subclasses hook in through onPrepare and onResult, since the
 * lifecycle methods are final.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.utils.KeyedAsyncTask;

public abstract class DetailLoadTask
  extends KeyedAsyncTask
{
  final ResourceDetailActivity detailActivity;
  
  public DetailLoadTask(ResourceDetailActivity detailActivity, String taskCacheKey)
  {
    super(taskCacheKey);
    this.detailActivity = detailActivity;
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.detailActivity.runningTasks.add(this);
    onPrepare();
  }
  
  @Override
  protected final boolean isTaskActive()
  {
    return this.detailActivity.runningTasks.contains(this);
  }
  
  @Override
  protected final void onPostExecute(Object taskResult)
  {
    // Results are dropped once the activity is going away
    if (this.detailActivity.isFinishing()) {
      // Returning here skips the removal, so the task stays in runningTasks and onResult never
      // runs.
      return;
    }
    super.onPostExecute(taskResult);
    this.detailActivity.runningTasks.remove(this);
    onResult(taskResult);
  }
  
  protected void onPrepare() {}
  
  protected void onResult(Object result) {}
}
