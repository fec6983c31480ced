package com.miui.mihome;

import static org.junit.Assert.assertEquals;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetupProbeTest {
    @Test public void probe() {
        assertEquals("MiHome", RuntimeEnvironment.getApplication().getString(com.miui.mihome2.R.string.app_name));
        android.app.Activity a = org.robolectric.Robolectric.buildActivity(com.actionbarsherlock.app.SherlockFragmentActivity.class).setup().get();
        assertEquals(true, a.getWindow() != null);
    }
}
