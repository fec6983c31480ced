/*
 * Loads the list through a ResourceListLoader task; prepareResources sorts a list in place by the
 * current sortOrder.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.model.Resource;

/** Lists the data manager's resources, sorted by title or newest first. */
public class ResourceListPresenter extends ResourcePresenter {
    public static final int SORT_BY_TITLE = 0;
    public static final int SORT_BY_DATE = 1;
    /**
     * Read at every sort, so a change takes effect on the next load. Any value other than
     * SORT_BY_DATE sorts by title.
     */
    int sortOrder = SORT_BY_TITLE;

    public ResourceListPresenter(Context context, ResourceContext resourceContext) {
        super(context, resourceContext);
    }

    @Override
    public void loadResources() {
        new ResourceListLoader(this).execute();
    }

    void prepareResources(List<Resource> list) {
        Collections.sort(list, new Comparator<Resource>() {
            @Override
            public int compare(Resource a, Resource b) {
                if (sortOrder == SORT_BY_DATE) {
                    // b is compared before a, which puts the newest first. If a was modified at
                    // 100 and b at 200, the result is positive, so b comes first. A missing file
                    // has lastModified 0 and sorts last.
                    return Long.compare(new File(b.getFilePath()).lastModified(), new File(a.getFilePath()).lastModified());
                }
                // Case is ignored, so "beta" sorts before "Gamma".
                return a.getTitle().compareToIgnoreCase(b.getTitle());
            }
        });
    }
}
