package com.android.launcher2.gadget;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.miui.mihome2.R;

import java.lang.ref.WeakReference;

import miui.mihome.graphics.BitmapLoader;
import miui.mihome.graphics.ImageSource;

/**
 * Loads the picker's image off the UI thread. The picker is held weakly, so the task does not keep
 * a finished picker reachable.
 */
class PhotoFrameLoadTask extends AsyncTask
{

    private final WeakReference pickerRef;
    private final boolean showTransition;

    protected Object doInBackground(Object aobj[])
    {
        return loadBitmap((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        showBitmap((Bitmap)obj);
    }

    public PhotoFrameLoadTask(PhotoFramePicker photoframepicker, boolean flag)
    {
        pickerRef = new WeakReference(photoframepicker);
        showTransition = flag;
    }

    protected Bitmap loadBitmap(Void avoid[])
    {
        Object obj = null;
        // Null once the picker has been collected; the task then returns a null bitmap.
        PhotoFramePicker photoframepicker = (PhotoFramePicker)pickerRef.get();
        if (photoframepicker != null)
        {
            ImageSource source;
            // A content URI takes precedence. Without one, the image comes from sourcePath and
            // sourceName.
            if (photoframepicker.imageUri == null)
            {
                source = new ImageSource(photoframepicker.sourcePath, photoframepicker.sourceName);
            } else
            {
                source = new ImageSource(photoframepicker, photoframepicker.imageUri);
            }
            obj = BitmapLoader.load(source, 0x7fffffff);
        }
        return ((Bitmap) (obj));
    }

    /**
     * Does nothing when cancelled, and in that case loadTask is left set.
     */
    protected void showBitmap(Bitmap bitmap)
    {
        super.onPostExecute(bitmap);
        if (!isCancelled())
        {
            PhotoFramePicker photoframepicker = (PhotoFramePicker)pickerRef.get();
            if (photoframepicker != null && !photoframepicker.isFinishing())
            {
                // A null bitmap is still set after the error toast, which clears the image.
                if (bitmap == null)
                {
                    com.xiaomi.common.library.ui.ToastCompat.makeText(photoframepicker, R.string.photo_frame_load_failed, 1).show();
                }
                photoframepicker.imageView.setImageBitmap(bitmap);
                // With showTransition, the saved rotation is restored with animation and the
                // picker is notified. Otherwise rotation goes to 0 without animation and the image
                // is reset.
                if (showTransition)
                {
                    photoframepicker.imageView.setImageRotation(photoframepicker.imageRotation, true);
                    photoframepicker.onImageLoaded();
                } else
                {
                    photoframepicker.imageView.setImageRotation(0, false);
                    photoframepicker.imageView.resetImage();
                }
            }
            // Cleared even when the picker is finishing, so the picker no longer refers to this
            // task.
            if (photoframepicker != null)
            {
                photoframepicker.loadTask = null;
            }
        }
    }
}
