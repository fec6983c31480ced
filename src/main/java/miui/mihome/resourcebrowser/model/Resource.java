/*
 * A serializable id-and-path pair, so it can be put in a Bundle or an intent extra. The title is
 * derived from the id on every call.
 */
package miui.mihome.resourcebrowser.model;

import java.io.Serializable;

/** A resource held as a file: its id is the file name. */
public class Resource implements Serializable {
    private final String localId;
    private final String filePath;

    public Resource(String localId, String filePath) {
        this.localId = localId;
        this.filePath = filePath;
    }

    public String getLocalId() {
        return this.localId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /** The name shown for the resource: its file name without the extension. */
    public String getTitle() {
        int dot = this.localId.lastIndexOf('.');
        // dot > 0 keeps a leading dot: ".hidden" stays ".hidden", "blue.mtz" becomes "blue" and
        // "a.b.zip" becomes "a.b".
        return dot > 0 ? this.localId.substring(0, dot) : this.localId;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}
