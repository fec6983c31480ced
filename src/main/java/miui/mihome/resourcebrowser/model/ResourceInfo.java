/*
 * A holder with final fields, filled by ResourceInfoManager; components is empty for files that
 * are not archives.
 */
package miui.mihome.resourcebrowser.model;

import java.util.List;

/** What is read from a resource's file: its size, a description and the components it holds. */
public class ResourceInfo {
    public final String localId;
    public final long size;
    public final String description;
    public final List<String> components;

    public ResourceInfo(String localId, long size, String description, List<String> components) {
        this.localId = localId;
        this.size = size;
        this.description = description;
        this.components = components;
    }
}
