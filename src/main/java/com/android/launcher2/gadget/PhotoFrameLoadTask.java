/*
 * Decodes the picker's image off the UI thread, then shows it in the picker's image view. The
 * picker is held only weakly, and each step checks that it still exists. The image comes from a
 * file path and name when imageUri is null, and from the URI otherwise. showTransition chooses
 * between applying the picker's saved rotation with animation, followed by onImageLoaded, and
 * resetting to no rotation.
 */
package com.android.launcher2.gadget;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.lang.ref.WeakReference;

import miui.mihome.graphics.BitmapLoader;
import miui.mihome.graphics.ImageSource;

class PhotoFrameLoadTask extends AsyncTask
{

    /**
     * Weak so that a pending load does not keep a closed picker in memory; get() can return null
     * at either step.
     */
    private final WeakReference pickerRef;
    private final boolean showTransition;

    protected Object doInBackground(Object params[])
    {
        return loadBitmap((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showBitmap((Bitmap)result);
    }

    public PhotoFrameLoadTask(PhotoFramePicker picker, boolean showTransition)
    {
        pickerRef = new WeakReference(picker);
        this.showTransition = showTransition;
    }

    protected Bitmap loadBitmap(Void params[])
    {
        Bitmap bitmap = null;
        PhotoFramePicker picker = (PhotoFramePicker)pickerRef.get();
        if (picker != null)
        {
            ImageSource source;
            if (picker.imageUri == null)
            {
                source = new ImageSource(picker.sourcePath, picker.sourceName);
            } else
            {
                source = new ImageSource(picker, picker.imageUri);
            }
            bitmap = BitmapLoader.load(source, Integer.MAX_VALUE);
        }
        // If the picker was already collected, this stays null, and showBitmap then finds no
        // picker and does nothing.
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        // A cancelled task touches nothing, not even the picker's loadTask field.
        if (!isCancelled())
        {
            PhotoFramePicker picker = (PhotoFramePicker)pickerRef.get();
            if (picker != null && !picker.isFinishing())
            {
                // A failed decode still goes on: the toast shows, then null is set as the image
                // and the rotation branch runs.
                if (bitmap == null)
                {
                    com.xiaomi.common.library.ui.ToastCompat.makeText(picker, R.string.photo_frame_load_failed, Toast.LENGTH_LONG).show();
                }
                picker.imageView.setImageBitmap(bitmap);
                if (showTransition)
                {
                    picker.imageView.setImageRotation(picker.imageRotation, true);
                    picker.onImageLoaded();
                } else
                {
                    picker.imageView.setImageRotation(0, false);
                    picker.imageView.resetImage();
                }
            }
            // Cleared whenever the picker still exists, even if it is finishing.
            if (picker != null)
            {
                picker.loadTask = null;
            }
        }
    }
}
