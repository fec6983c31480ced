/*
 * Loads a bitmap in two passes over the source. The first reads only the size. The second decodes
 * with the smallest power-of-two sample size that brings both sides within maxSize. The source is
 * opened again for each pass.
 */
package miui.mihome.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an ImageSource, halving its size until neither side exceeds maxSize.
 */
public class BitmapLoader {
    /** Null when the image can't be read or decoded. */
    public static Bitmap load(ImageSource source, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds only, so the first pass reads the width and height without allocating the
            // bitmap.
            options.inJustDecodeBounds = true;
            decode(source, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // For example, 3000x2000 with maxSize 1000: a sample size of 1 leaves 3000, 2 leaves
            // 1500, and 4 gives 750x500, so the decode uses 4.
            while (options.outWidth / options.inSampleSize > maxSize
                    || options.outHeight / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            // A fresh stream is needed because the bounds pass has already read through the first
            // one.
            return decode(source, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(ImageSource source, BitmapFactory.Options options) throws IOException {
        InputStream in = source.open();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed whether or not decoding throws.
            in.close();
        }
    }
}
