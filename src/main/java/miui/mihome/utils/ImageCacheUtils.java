/*
 * Creates the folder and any missing parents, doing nothing if it already exists.
 */
package miui.mihome.utils;

import java.io.File;

public class ImageCacheUtils {
    /** Makes the image cache folder if it is not there yet. */
    public static void prepareFolder(String folder) {
        new File(folder).mkdirs();
    }
}
