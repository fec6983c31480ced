/*
 * Runs loadResources on a worker thread and passes the resulting array to the presenter on the UI
 * thread.
 */
package miui.mihome.resourcebrowser.widget;

import android.os.AsyncTask;

import miui.mihome.resourcebrowser.activity.ResourcePresenter;
import miui.mihome.resourcebrowser.model.Resource;

/**
 * Loads resources off the UI thread and hands them to the presenter. Mode 0 loads the whole list,
 * which replaces what the presenter shows; other modes add to it.
 */
public abstract class BaseResourceLoader extends AsyncTask<Void, Void, Resource[]> {
    protected final ResourcePresenter presenter;

    protected BaseResourceLoader(ResourcePresenter presenter) {
        this.presenter = presenter;
    }

    protected abstract int getMode();

    protected abstract Resource[] loadResources();

    @Override
    protected Resource[] doInBackground(Void... params) {
        // Whatever loadResources returns, null included, goes to the presenter unchanged.
        return loadResources();
    }

    @Override
    protected void onPostExecute(Resource[] resources) {
        // Runs on the UI thread, so the presenter and its adapter are touched only there. A
        // cancelled task skips this step.
        this.presenter.onResourcesLoaded(resources, getMode() == 0);
    }
}
