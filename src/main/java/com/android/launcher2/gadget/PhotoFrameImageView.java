/*
 * Shows the picked image and keeps the quarter-turn angle beside the view's own rotation, because
 * setRotation only turns what is drawn; saveImage rotates the bitmap's pixels by that angle before
 * writing a PNG.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picker's image, turned by quarter turns; saveImage writes it as turned.
 */
public class PhotoFrameImageView extends ImageView {
    private int rotation;

    public PhotoFrameImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    void setImageRotation(int degrees, boolean animate) {
        // Stored before either branch, so saveImage uses the new angle even while the animation is
        // still running.
        rotation = degrees;
        if (animate) {
            animate().rotation(degrees).setDuration(200);
        } else {
            setRotation(degrees);
        }
    }

    void resetImage() {
        setImageRotation(0, false);
    }

    /** Writes the image to the folder dir of the app's files; its path, or null when there is none. */
    String saveImage(Context context, String dir, String name) {
        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // Rotating a 400 by 300 bitmap by 90 gives a 300 by 400 one; with 0 the copy keeps the
        // original size.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File folder = new File(context.getFilesDir(), dir);
        // Creates the folder if missing, since FileOutputStream does not create missing parent
        // folders.
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write or close gives null, the same as having no bitmap.
            return null;
        }
        return file.getPath();
    }
}
