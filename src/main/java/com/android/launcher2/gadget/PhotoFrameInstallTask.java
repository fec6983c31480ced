/*
 * Completes a photo frame pick. onPreExecute puts up a blocking spinner, and doInBackground moves
 * the temp zip over the picker's backup zip off the UI thread. deliverResult, reached through
 * onPostExecute on the UI thread, packs the callback id, config JSON, saved image result and
 * backup path into the result intent. It then finishes the picker and dismisses the spinner.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.FileUtils;

import com.miui.mihome2.R;

import java.io.File;

class PhotoFrameInstallTask extends AsyncTask
{

    final PhotoFramePicker picker;

    PhotoFrameInstallTask(PhotoFramePicker picker)
    {
        super();
        this.picker = picker;
    }

    /**
     * The raw AsyncTask entry points only cast their arguments and forward to the typed methods.
     */
    protected Object doInBackground(Object params[])
    {
        return doInBackground((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        deliverResult((Void)result);
    }

    protected Void doInBackground(Void params[])
    {
        File backupZip = new File(picker.backupZipPath);
        File tempZip = new File(PhotoFramePicker.getTempFilePath(picker, "photo_frame.zip"));
        // With no temp zip the backup is left as it was, but the result is still delivered.
        if (tempZip.exists())
        {
            // The old backup is removed first so the temp file can take its path.
            backupZip.delete();
            tempZip.renameTo(backupZip);
            // 511 is octal 0777; a uid and gid of -1 leave the owner unchanged.
            FileUtils.setPermissions(backupZip.getAbsolutePath(), 511, -1, -1);
        }
        return null;
    }

    protected void onPreExecute()
    {
        // A non-cancelable spinner stays up while the file is moved. deliverResult
        // dismisses it.
        picker.progressDialog = new ProgressDialog(picker);
        picker.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        picker.progressDialog.setMessage(picker.getString(R.string.photo_frame_installing));
        picker.progressDialog.setCancelable(false);
        picker.progressDialog.show();
    }

    /**
     * saveImage runs here on the UI thread before finish, and the dialog is dismissed last, after
     * setResult and finish.
     */
    protected void deliverResult(Void result)
    {
        Intent intent = new Intent();
        intent.putExtra("callback_id", picker.callbackId);
        intent.putExtra("config_as_json", picker.getConfigJson());
        intent.putExtra("pick_result", picker.imageView.saveImage(picker, "photo_frame_picker", "photo_frame_result.tmp"));
        intent.putExtra("backup_zip", picker.backupZipPath);
        picker.setResult(Activity.RESULT_OK, intent);
        picker.finish();
        if (picker.progressDialog != null && picker.progressDialog.isShowing())
        {
            picker.progressDialog.dismiss();
        }
    }
}
