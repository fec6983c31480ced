/*
 * Scans the context's resource folder on every getResourceList call; nothing is cached.
 */
package miui.mihome.resourcebrowser.controller;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/** Lists the resources of a context: the files in its resource folder, by name. */
public class ResourceDataManager {
    private final ResourceContext resourceContext;

    public ResourceDataManager(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public List<Resource> getResourceList() {
        List<Resource> list = new ArrayList<Resource>();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list.
        File[] files = new File(this.resourceContext.getResourceFolder()).listFiles();
        if (files != null) {
            // File.compareTo compares paths, so on Android's case-sensitive file system "B.zip"
            // sorts before "a.zip".
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped. The id is the bare file name and the path is the full
                // one.
                if (file.isFile()) {
                    list.add(new Resource(file.getName(), file.getPath()));
                }
            }
        }
        return list;
    }
}
