package miui.mihome.resourcebrowser;

import android.content.Context;

import java.io.Serializable;

/**
 * What the resource browser works on; one shared instance, handed to its screens.
 */
public class ResourceContext implements Serializable {

    private static ResourceContext sInstance;

    private transient Context mApplicationContext;

    public static synchronized ResourceContext getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceContext();
        }
        return sInstance;
    }

    public void setApplicationContext(Context context) {
        mApplicationContext = context.getApplicationContext();
    }
}
