/*
 * Works with a ResourcePresenter in a loop. The constructor registers this adapter with the
 * presenter. refreshData asks the presenter to load, and the presenter hands back resources and
 * infos through setResources and setResourceInfo, each of which redraws the list. Rows show the
 * title at once. A row whose info is unknown triggers loadInfo exactly once per local id, and the
 * size appears once its info arrives.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceInfo;

/** The rows of a resource list: each resource's title, and its size once its info is loaded. */
public class ResourceAdapter extends BaseAdapter {
    private final Context context;
    private final ResourcePresenter presenter;
    private final List<Resource> resources = new ArrayList<Resource>();
    private final Map<String, ResourceInfo> infos = new HashMap<String, ResourceInfo>();

    public ResourceAdapter(Context context, ResourcePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // Writes itself into the presenter's adapter field. That is how presenter results find
        // their way back to this adapter.
        presenter.adapter = this;
    }

    /** Loads the list anew. */
    public void refreshData() {
        // The list does not change here. It changes only when the presenter calls setResources.
        this.presenter.loadResources();
    }

    /**
     * With replace true, the loaded array becomes the whole list. With replace false, it is
     * appended after the rows already shown.
     */
    void setResources(Resource[] loaded, boolean replace) {
        if (replace) {
            this.resources.clear();
        }
        this.resources.addAll(Arrays.asList(loaded));
        notifyDataSetChanged();
    }

    void setResourceInfo(ResourceInfo info) {
        // Keyed by localId, so a second info for the same resource replaces the first. It also
        // fills in the null placeholder that getView left.
        this.infos.put(info.localId, info);
        notifyDataSetChanged();
    }

    /** Called for a row whose info is not loaded yet; the base list shows titles alone. */
    protected void loadInfo(Resource resource) {
    }

    @Override
    public int getCount() {
        return this.resources.size();
    }

    @Override
    public Resource getItem(int position) {
        return this.resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row uses text1 for the title and text2 for the size.
        View row = convertView != null ? convertView : LayoutInflater.from(this.context)
                .inflate(android.R.layout.simple_list_item_activated_2, parent, false);
        Resource resource = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(resource.getTitle());
        ResourceInfo info = this.infos.get(resource.getLocalId());
        ((TextView) row.findViewById(android.R.id.text2)).setText(
                info == null ? "" : Formatter.formatFileSize(this.context, info.size));
        // The null placeholder marks the info as requested. Later redraws of the row then see the
        // key and do not call loadInfo again while the info is still coming.
        if (info == null && !this.infos.containsKey(resource.getLocalId())) {
            this.infos.put(resource.getLocalId(), null);
            loadInfo(resource);
        }
        return row;
    }
}
