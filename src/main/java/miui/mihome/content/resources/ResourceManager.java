/*
 * Looks up a theme image by name, first in the language folder and then in the theme folder. Each
 * lookup, hit or miss, is cached by name in a process-wide map. init must run first to set the
 * theme folder, and it also empties the cache. getBitmap and clearCache are synchronized on the
 * class, so threads share one cache.
 */
package miui.mihome.content.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miui.home.utils.ThemeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The images of the theme in use, which stand in for the app's drawables of the same name:
 * NAME.png in the theme folder, or LANGUAGE/NAME.png for the current language. Each is read once
 * and kept until the cache is cleared.
 */
public class ResourceManager {

    /**
     * Also stores null for names the theme lacks, so a miss is not checked on disk again.
     * containsKey tells a cached miss apart from a name never asked for.
     */
    private static final Map<String, Bitmap> sCache = new HashMap<String, Bitmap>();
    private static File sThemeDir;

    public static void init(Context context) {
        sThemeDir = new File(ThemeUtils.getThemePath());
        // Clearing here keeps images from an earlier theme from being served after the theme
        // folder changes.
        clearCache(null);
    }

    /** The theme's image of this name, or null when the theme has none. */
    public static synchronized Bitmap getBitmap(String name) {
        if (!sCache.containsKey(name)) {
            // The language folder is checked first, and the plain theme folder only when the
            // language file does not exist.
            File file = new File(sThemeDir, ThemeUtils.getLanguage() + "/" + name + ".png");
            if (!file.exists()) {
                file = new File(sThemeDir, name + ".png");
            }
            // A file that exists but cannot be decoded also caches null, until clearCache drops
            // it.
            sCache.put(name, file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null);
        }
        return sCache.get(name);
    }

    /** The theme's drawable for the resource id, or null to use the app's own. */
    public static Drawable getDrawable(Resources res, int id) {
        // getResourceEntryName drops the package and type, so ids with the same entry name map to
        // the same image.
        Bitmap bitmap = getBitmap(res.getResourceEntryName(id));
        return bitmap == null ? null : new BitmapDrawable(res, bitmap);
    }

    /** Drops the cached image of this name, or all of them when name is null. */
    public static synchronized void clearCache(String name) {
        if (name == null) {
            sCache.clear();
        } else {
            sCache.remove(name);
        }
    }
}
