/*
 * Hosts a resource list screen for the ResourceContext passed in the intent: onCreate installs a
 * fresh controller in the shared ResourceBrowserManager, sets the action bar title and adds the
 * content fragment. Subclasses can swap the controller and fragment through createController and
 * createContentFragment.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.app.ActionBar;

import miui.mihome.resourcebrowser.ResourceBrowserManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceController;

public class ResourceBrowseActivity
  extends BaseResourceActivity
{
  protected ResourceFragment contentFragment;
  protected ResourceContext resourceContext;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ResourceBrowserManager controller = ResourceBrowserManager.getInstance();
    // Without a current controller there is no data manager to carry over, so the activity closes
    // before touching the layout.
    if (controller.getCurrentController() == null)
    {
      finish();
      return;
    }
    setContentView(R.layout.resource_browse_activity);
    
    this.resourceContext = ((ResourceContext)getIntent().getSerializableExtra("REQUEST_RES_CONTEXT"));
    controller.setResourceContext(this.resourceContext);
    ResourceController mainController = createController(this.resourceContext);
    // The old controller's data manager must be read before setCurrentController replaces it, so
    // the new controller shares the loaded data.
    mainController.setDataManager(controller.getCurrentController().getDataManager());
    controller.setCurrentController(mainController);
    
    ActionBar actionBar = getSupportActionBar();
    actionBar.setHomeButtonEnabled(true);
    
    String recommendTitle = getIntent().getStringExtra("REQUEST_RECOMMEND_TITLE");
    // A title extra, when present, overrides the title taken from the resource context.
    if (recommendTitle != null) {
      actionBar.setTitle(recommendTitle);
    } else {
      actionBar.setTitle(this.resourceContext.getResourceTitle());
    }
    android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    this.contentFragment = createContentFragment();
    transaction.add(R.id.content, this.contentFragment);
    transaction.commit();
    
    this.contentFragment.setVisibleForUser(true);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == android.R.id.home) {
      // finish is called but the event still goes to the superclass, whose result is returned.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  protected int getLayoutResId()
  {
    return R.layout.resource_browse_activity;
  }
  
  protected ResourceController createController(ResourceContext resourceContext)
  {
    return new ResourceController(resourceContext);
  }
  
  protected ResourceFragment createContentFragment()
  {
    return new ResourceListFragment();
  }
}
