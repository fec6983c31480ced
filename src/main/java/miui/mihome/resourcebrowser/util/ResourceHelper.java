/*
 * String helpers for resource file names.
 */
package miui.mihome.resourcebrowser.util;

import android.text.TextUtils;

public class ResourceHelper {

    /** A theme's id: its file name without the extension; null for no name. */
    public static String getThemeId(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        // Follows the same rule as Resource.getTitle: "x.mtz" gives "x", while ".mtz" stays whole
        // because its dot is at index 0.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
