/*
 * Copies each import-folder file whose name is not yet in a context's resource folder into that
 * folder, and reports progress to listeners. Handlers are shared per resource-folder path through
 * a static map. getInstance finds or makes one; init counts a user and creates the folder; release
 * uncounts and removes the map entry at zero. startImport counts the pending files up front, then
 * importAll copies them one at a time, lowering importingCount before telling listeners each
 * result.
 */
package miui.mihome.resourcebrowser.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.miui.mihome.StartupUtils;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * Imports the files of a context's import folder that its resource folder lacks, telling its
 * listeners of each. One handler serves all screens of a resource folder: each init() takes a
 * share and each release() gives one back; the last release drops the handler.
 */
public class ResourceImportHandler {
    /**
     * Keyed by resource-folder path, so two contexts with the same folder share one handler. The
     * map is also the lock that guards users.
     */
    private static final Map<String, ResourceImportHandler> INSTANCES = new HashMap<String, ResourceImportHandler>();
    private final ResourceContext resourceContext;
    /**
     * Copy-on-write, so listeners can be added or removed while an import thread iterates; each
     * loop sees the list as it was when the loop began.
     */
    private final List<ResourceImportListener> listeners = new CopyOnWriteArrayList<ResourceImportListener>();
    /**
     * Guarded by INSTANCES, not by this.
     */
    private int users;
    /**
     * Guarded by this: the files counted by startImport whose copy has not yet finished.
     */
    private int importingCount;

    private ResourceImportHandler(ResourceContext resourceContext) {
        this.resourceContext = resourceContext;
    }

    public static ResourceImportHandler getInstance(ResourceContext resourceContext) {
        synchronized (INSTANCES) {
            // Lookup and insert happen under one lock, so two screens of one folder get the same
            // handler from this map.
            ResourceImportHandler handler = INSTANCES.get(resourceContext.getResourceFolder());
            if (handler == null) {
                handler = new ResourceImportHandler(resourceContext);
                INSTANCES.put(resourceContext.getResourceFolder(), handler);
            }
            return handler;
        }
    }

    public void init() {
        synchronized (INSTANCES) {
            // init does not put back a handler that its last release removed; callers get a fresh
            // one from getInstance.
            this.users++;
        }
        // Runs outside the lock, and does nothing if the folder already exists.
        new File(this.resourceContext.getResourceFolder()).mkdirs();
    }

    public void release() {
        synchronized (INSTANCES) {
            // Because the test is <= 0, a release with no matching init also drops the entry.
            if (--this.users <= 0) {
                INSTANCES.remove(this.resourceContext.getResourceFolder());
            }
        }
    }

    public void addListener(ResourceImportListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ResourceImportListener listener) {
        this.listeners.remove(listener);
    }

    public synchronized int getImportingCount() {
        return this.importingCount;
    }

    /**
     * Scans both folders on every call. It is true when at least one import-folder file has no
     * same-named file in the resource folder.
     */
    public boolean needsImport() {
        return !findSources().isEmpty();
    }

    /** Imports in a background thread when inBackground is set, else before returning. */
    public void startImport(boolean inBackground) {
        // The list is fixed here, so files that arrive later wait for the next call.
        final List<File> sources = findSources();
        synchronized (this) {
            // Raised before any copy starts, so getImportingCount is already non-zero when
            // startImport returns, even for a background import. For example, 3 new files add 3,
            // and each finished copy subtracts 1.
            this.importingCount += sources.size();
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                importAll(sources);
            }
        };
        if (inBackground) {
            new Thread(task, "ResourceImport").start();
        } else {
            // Runs on the caller's thread, listener calls included, and returns after the last
            // file.
            task.run();
        }
    }

    private List<File> findSources() {
        List<File> sources = new ArrayList<File>();
        File[] files = new File(this.resourceContext.getImportFolder()).listFiles();
        if (files != null) {
            for (File file : files) {
                // Matching is by file name only. An import file whose name already exists in the
                // resource folder is skipped whatever its content; subfolders are skipped too.
                if (file.isFile() && !new File(this.resourceContext.getResourceFolder(), file.getName()).exists()) {
                    sources.add(file);
                }
            }
        }
        return sources;
    }

    private void importAll(List<File> sources) {
        // Sent once per startImport, even when sources is empty.
        for (ResourceImportListener listener : this.listeners) {
            listener.onImportStarted();
        }
        for (File file : sources) {
            ResourceImportSource source = new ResourceImportSource(file);
            File target = new File(this.resourceContext.getResourceFolder(), file.getName());
            Resource resource = new Resource(target.getName(), target.getPath());
            // The Resource points at the target path before the copy exists.
            for (ResourceImportListener listener : this.listeners) {
                listener.onResourceImportStarted(source, resource);
            }
            boolean imported;
            try {
                // Any IOException marks only this file as failed, and the loop goes on to the next
                // one.
                StartupUtils.copy(file, target);
                imported = true;
            } catch (IOException e) {
                imported = false;
            }
            synchronized (this) {
                // Lowered before the listeners hear the result, failures included, so they see a
                // count with this file already done.
                this.importingCount--;
            }
            for (ResourceImportListener listener : this.listeners) {
                if (imported) {
                    listener.onResourceImported(source, resource);
                } else {
                    listener.onResourceImportFailed(source, resource);
                }
            }
        }
    }
}
