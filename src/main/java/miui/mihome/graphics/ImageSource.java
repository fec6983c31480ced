/*
 * Names an image either by a file or by a content URI. open() returns a new stream on each call
 * and the caller must close it.
 */
package miui.mihome.graphics;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image to load: a file (directory and name) or a content URI.
 */
public class ImageSource {
    private final Context mContext;
    private final Uri mUri;
    private final File mFile;

    public ImageSource(String path, String name) {
        mContext = null;
        mUri = null;
        mFile = new File(path, name);
    }

    public ImageSource(Context context, Uri uri) {
        mContext = context;
        mUri = uri;
        mFile = null;
    }

    public InputStream open() throws IOException {
        // A file source opens the file directly. A URI source goes through the content resolver of
        // the stored context.
        return mFile != null ? new FileInputStream(mFile) : mContext.getContentResolver().openInputStream(mUri);
    }
}
