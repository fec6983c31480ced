/*
 * A lazily created singleton that stores a title and three folder paths. When a folder is unset
 * and an application context is present, the getters fall back to a named subfolder of the app's
 * files folder. The context is transient, so a copy that was serialized or passed as an Intent
 * extra loses it, and its unset folders come back null.
 */
package miui.mihome.resourcebrowser;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * Names what a resource browser shows: its title, the folder of local resources, the folder that
 * new resources are imported from, and the image cache folder. Unset folders lie under the
 * application's files folder.
 */
public class ResourceContext implements Serializable {
    /**
     * Created on the first getInstance call. getInstance is synchronized, so threads racing at
     * startup still get one instance.
     */
    private static ResourceContext instance;
    /**
     * Transient: left out of serialization, so it is null on a deserialized copy.
     */
    private transient Context applicationContext;
    private String resourceTitle;
    private String resourceFolder;
    private String importFolder;
    private String baseImageCacheFolder;

    public static synchronized ResourceContext getInstance() {
        if (instance == null) {
            instance = new ResourceContext();
        }
        return instance;
    }

    public void setApplicationContext(Context context) {
        // Keeps the application context rather than the caller's, so no activity is held by this
        // long-lived object.
        this.applicationContext = context.getApplicationContext();
    }

    public String getResourceTitle() {
        return this.resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getResourceFolder() {
        return folder(this.resourceFolder, "resources");
    }

    public void setResourceFolder(String resourceFolder) {
        this.resourceFolder = resourceFolder;
    }

    public String getImportFolder() {
        return folder(this.importFolder, "import");
    }

    public void setImportFolder(String importFolder) {
        this.importFolder = importFolder;
    }

    public String getBaseImageCacheFolder() {
        return folder(this.baseImageCacheFolder, "image_cache");
    }

    public void setBaseImageCacheFolder(String baseImageCacheFolder) {
        this.baseImageCacheFolder = baseImageCacheFolder;
    }

    /**
     * A set folder is returned as it is. An unset one becomes the files folder plus the name, for
     * example the files folder with "/resources" added. It is null when no context is set.
     */
    private String folder(String folder, String name) {
        if (folder == null && this.applicationContext != null) {
            return new File(this.applicationContext.getFilesDir(), name).getPath();
        }
        return folder;
    }
}
