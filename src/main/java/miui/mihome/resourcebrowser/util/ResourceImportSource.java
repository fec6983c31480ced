/*
 * Wraps the import-folder file that a resource is copied from, as passed to import listeners.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;

/** The file that a resource is imported from. */
public class ResourceImportSource {
    public final File file;

    public ResourceImportSource(File file) {
        this.file = file;
    }
}
