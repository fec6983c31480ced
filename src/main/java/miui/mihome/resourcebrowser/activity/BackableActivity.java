package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import com.actionbarsherlock.a.k;
import com.actionbarsherlock.b.c;
import com.actionbarsherlock.b.f;

/**
 * Subclasses get a home button that closes the activity.
 */
public class BackableActivity
  extends c
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    f actionBar = jF();
    // The action bar can be null, so the home button is only enabled when one exists.
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
    }
  }
  
  @Override
  public boolean b(k item)
  {
    switch (item.getItemId())
    {
    case 16908332: 
      // This item is consumed here. Any other item falls through to the superclass handler.
      finish();
      return true;
    }
    return super.b(item);
  }
}
