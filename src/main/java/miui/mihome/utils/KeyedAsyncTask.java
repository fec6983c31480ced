/*
 * The key is fixed at construction. isTaskActive gives subclasses a cancellation check to poll
 * during work.
 */
package miui.mihome.utils;

import android.os.AsyncTask;

/** An AsyncTask known by a key, so that its owner can tell tasks of the same job apart from others. */
public abstract class KeyedAsyncTask extends AsyncTask<Object, Object, Object> {
    private final String key;

    public KeyedAsyncTask(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    /** Work in doInBackground may stop early once this turns false. */
    protected boolean isTaskActive() {
        // cancel() makes isCancelled true at once, even while doInBackground is still running.
        return !isCancelled();
    }
}
