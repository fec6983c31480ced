/*
 * Defers a page's loading until two events have both happened, in either order: the activity's
 * creation and the page being shown. Whichever comes second calls onVisibleForUser, and each later
 * setVisibleForUser(true) calls it again.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;

/** A resource screen's page; it loads once it is both created and shown to the user. */
public abstract class ResourceFragment extends SherlockFragment {
    private boolean visibleForUser;
    private boolean created;

    public void setVisibleForUser(boolean visible) {
        this.visibleForUser = visible;
        // A page shown before onActivityCreated only records the flag; the load happens once the
        // activity exists.
        if (visible && this.created) {
            onVisibleForUser();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.created = true;
        if (this.visibleForUser) {
            onVisibleForUser();
        }
    }

    protected abstract void onVisibleForUser();
}
