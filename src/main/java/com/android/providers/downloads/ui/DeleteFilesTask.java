/*
 * Deletes a batch of downloads off the UI thread through the fragment's deleteItem and puts each
 * finished index into the progress dialog's message. At the end it dismisses the dialog and shows
 * a toast with the count.
 */
package com.android.providers.downloads.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

class DeleteFilesTask extends AsyncTask<Void, Integer, Integer> {
    final boolean deleteFiles;
    final Long[] ids;
    final DownloadFragment owner;
    final ProgressDialog progressDialog;
    // The dialog's activity: the fragment may be detached before the delete ends.
    final Activity activity;

    DeleteFilesTask(DownloadFragment fragment, Long[] downloadIds, boolean deleteRealFiles, ProgressDialog progressDialog) {
        this.owner = fragment;
        this.ids = downloadIds;
        this.deleteFiles = deleteRealFiles;
        this.progressDialog = progressDialog;
        this.activity = fragment.getActivity();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int i = 0;
        // Returns the number of ids handled, e.g. 3 for three ids. An empty array returns -1,
        // which skips the toast in onPostExecute.
        int total = this.ids.length;
        if (total > 0) {
            while (i < total) {
                this.owner.deleteItem(this.ids[i], this.deleteFiles);
                // Publishes the zero-based index of the item just deleted, so the message after
                // the first item shows 0.
                publishProgress(i);
                i++;
            }
        } else {
            i = -1;
        }
        return i;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread and builds the text from the stored activity rather than the
        // fragment.
        this.progressDialog.setMessage(String.format(this.activity.getText(R.string.download_deleting).toString(), values[0]));
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Neither the dialog nor the toast is touched once the activity is finishing or destroyed.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.progressDialog.dismiss();
            if (result > 0) {
                Toast.makeText(this.activity, String.format(this.activity.getText(R.string.download_deleting).toString(), result), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
