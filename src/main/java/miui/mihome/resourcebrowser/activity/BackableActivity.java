/*
 * Activity base that enables the action bar's home button and closes the activity when that button
 * is pressed; other menu items fall through to the superclass handling.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.ActionBar;

public class BackableActivity
  extends SherlockFragmentActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case android.R.id.home: 
      // Home is consumed by returning true right after finish.
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
