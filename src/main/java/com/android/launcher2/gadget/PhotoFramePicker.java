/*
 * Runs as its own activity started for a result: onCreate reads the request from the intent
 * extras, builds the image and three buttons, then either loads the given image in a
 * PhotoFrameLoadTask or asks the gallery first. imageUri, sourcePath, sourceName and imageRotation
 * are package fields shared with the load and install tasks, and imageUri wins over the source
 * path in writeBackup. OK stays disabled until onImageLoaded sees a bitmap, so the backup and
 * install run only on a real picture.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miui.mihome.StartupUtils;
import com.miui.mihome2.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import miui.mihome.graphics.ImageSource;

/**
 * Picks the photo of a photo frame: the image given (the intent's data, or source_path and
 * source_name), else one chosen from the gallery; Pick asks the gallery for another. Rotate turns
 * it; OK backs the original up in a zip, installs it (PhotoFrameInstallTask) and returns the
 * result to the caller.
 */
public class PhotoFramePicker extends Activity implements View.OnClickListener {
    private static final int REQUEST_IMAGE = 1;

    long callbackId;
    String backupZipPath;
    ProgressDialog progressDialog;
    PhotoFrameImageView imageView;
    Uri imageUri;
    String sourcePath;
    String sourceName;
    int imageRotation;
    PhotoFrameLoadTask loadTask;
    private Button rotateButton;
    private Button okButton;
    private Button pickButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 when the caller gave no id.
        callbackId = intent.getLongExtra("callback_id", -1);
        backupZipPath = intent.getStringExtra("backup_zip");
        imageUri = intent.getData();
        sourcePath = intent.getStringExtra("source_path");
        sourceName = intent.getStringExtra("source_name");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new PhotoFrameImageView(this);
        // Zero height with weight 1 makes the image take all the height the button row leaves.
        root.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        rotateButton = new Button(this);
        rotateButton.setText(R.string.photo_frame_rotate);
        okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setEnabled(false);
        pickButton = new Button(this);
        pickButton.setText(R.string.photo_frame_pick);
        for (Button button : new Button[] {rotateButton, okButton, pickButton}) {
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        root.addView(buttons);
        setContentView(root);
        // With no URI and no saved path there is nothing to show, so the gallery opens at once.
        if (imageUri == null && sourcePath == null) {
            pickImage();
        } else {
            loadTask = new PhotoFrameLoadTask(this, false);
            loadTask.execute(new Void[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the gallery, or a result with no URI, closes the whole picker, even when an
        // earlier image was already shown.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        imageUri = data.getData();
        // A new image starts unrotated, so the saved config's rotation matches what is on screen.
        imageRotation = 0;
        loadTask = new PhotoFrameLoadTask(this, true);
        loadTask.execute(new Void[0]);
    }

    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
    }

    /** OK is enabled only once a picture has loaded; a file that is no picture leaves it off. */
    void onImageLoaded() {
        Drawable image = imageView.getDrawable();
        okButton.setEnabled(image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap() != null);
    }

    @Override
    public void onClick(View v) {
        if (v == pickButton) {
            pickImage();
        } else if (v == rotateButton) {
            // Cycles 0, 90, 180, 270 and back to 0.
            imageRotation = (imageRotation + 90) % 360;
            imageView.setImageRotation(imageRotation, true);
        } else {
            try {
                writeBackup();
            } catch (IOException e) {
                // A failed backup leaves no partial zip behind, and the install still runs.
                new File(getTempFilePath(this, "photo_frame.zip")).delete();
            }
            new PhotoFrameInstallTask(this).execute(new Void[0]);
        }
    }

    /** Zips the original image to the temp file that PhotoFrameInstallTask moves to backupZipPath. */
    private void writeBackup() throws IOException {
        ImageSource source = imageUri != null ? new ImageSource(this, imageUri) : new ImageSource(sourcePath, sourceName);
        InputStream in = source.open();
        // The zip is written to the cache folder first; PhotoFrameInstallTask moves it to
        // backupZipPath.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(getTempFilePath(this, "photo_frame.zip")));
        try {
            zip.putNextEntry(new ZipEntry("photo"));
            StartupUtils.copy(in, zip);
            zip.closeEntry();
        } finally {
            // Closing the zip writes its central directory; the source stream is closed even when
            // the copy fails.
            zip.close();
            in.close();
        }
    }

    static String getTempFilePath(PhotoFramePicker picker, String name) {
        return new File(picker.getCacheDir(), name).getPath();
    }

    String getConfigJson() {
        try {
            // With rotation 90 this gives {"rotation":90}, which the gadget stores as its config.
            return new JSONObject().put("rotation", imageRotation).toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is wrapped to keep getConfigJson free of a throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
