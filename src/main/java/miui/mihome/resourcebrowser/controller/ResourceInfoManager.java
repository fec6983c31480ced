/*
 * Builds a ResourceInfo from the file alone: its name and length, a three-line description, and
 * the list of archive components. Nothing is cached, so each call reads the file again.
 */
package miui.mihome.resourcebrowser.controller;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import miui.mihome.resourcebrowser.model.ResourceInfo;

/**
 * Reads a resource's info from its file. A resource file that is a zip archive (a theme) holds
 * components: its top-level entries.
 */
public class ResourceInfoManager {
    public ResourceInfo getResourceInfo(String filePath) {
        File file = new File(filePath);
        // The three lines are the path, the size in bytes and the last-modified time, formatted in
        // the default locale. A missing file gives 0 for both length and time, so it reads "0 B"
        // and the epoch.
        String description = file.getPath() + "\n" + file.length() + " B\n"
                + DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
        return new ResourceInfo(file.getName(), file.length(), description, readComponents(file));
    }

    private static List<String> readComponents(File file) {
        List<String> components = new ArrayList<String>();
        try (ZipFile zip = new ZipFile(file)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                String name = e.nextElement().getName();
                // "icons/a.png" and "icons/" both give "icons", while a root entry such as
                // "description.xml" stays whole.
                int slash = name.indexOf('/');
                String component = slash < 0 ? name : name.substring(0, slash);
                // Keeps names in archive order, each name once.
                if (!components.contains(component)) {
                    components.add(component);
                }
            }
        } catch (IOException notAnArchive) {
            return Collections.emptyList();
        }
        return components;
    }
}
