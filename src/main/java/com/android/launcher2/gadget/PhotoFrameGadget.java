/*
 * Keeps each frame's photo per launcher item: the item id from the view's tag names the preference
 * keys and the files in the app's files folder, so the tag must be an ItemInfo before a tap,
 * onCreate or onRemoved. A tap sends the current photo and a backup path to the picker,
 * onPickResult moves the returned file into place and records it, onCreate redisplays it, and
 * onRemoved deletes all of it.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher2.ItemInfo;
import com.android.launcher2.Launcher;
import com.miui.mihome2.R;

import java.io.File;

/**
 * The photo frames: 7 (2x2), 8 (4x2) and 9 (4x4). A tap starts PhotoFramePicker for a result; the
 * Launcher hands the result back to onPickResult, and the frame shows the picked photo from then
 * on.
 */
public class PhotoFrameGadget extends ImageView implements LauncherGadget, View.OnClickListener {
    private static final int[] PREVIEWS = {R.drawable.gadget_preview_photo_frame_22,
        R.drawable.gadget_preview_photo_frame_24, R.drawable.gadget_preview_photo_frame_44};

    public PhotoFrameGadget(Context context, int gadgetId) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        // Gadget ids 7, 8 and 9 map to indexes 0, 1 and 2; any other id falls outside the array
        // and throws. The preview stays until a saved photo replaces it.
        setImageResource(PREVIEWS[gadgetId - 7]);
        setOnClickListener(this);
    }

    private String getKey() {
        // For an item with id 12 this gives photo_frame_12, which also names the
        // photo_frame_12.png and photo_frame_12.zip files and the photo_frame_12_config
        // preference.
        return "photo_frame_" + ((ItemInfo) getTag()).id;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), PhotoFramePicker.class);
        // The Launcher gets this id back with the result and uses it to find which frame the
        // result is for.
        intent.putExtra("callback_id", ((ItemInfo) getTag()).id);
        intent.putExtra("backup_zip", new File(getContext().getFilesDir(), getKey() + ".zip").getPath());
        String photo = getPreferences().getString(getKey(), null);
        // Passing the saved photo's folder and name lets the picker open on the current photo
        // instead of going straight to the gallery.
        if (photo != null) {
            intent.putExtra("source_path", new File(photo).getParent());
            intent.putExtra("source_name", new File(photo).getName());
        }
        ((Activity) getContext()).startActivityForResult(intent, Launcher.REQUEST_PICK_PHOTO_FRAME);
    }

    /** The picker's result: the picked photo, saved as pick_result, is kept and shown. */
    public void onPickResult(Bundle result) {
        File photo = new File(getContext().getFilesDir(), getKey() + ".png");
        // Moves the picker's file to this frame's png in the files folder.
        new File(result.getString("pick_result")).renameTo(photo);
        getPreferences().edit().putString(getKey(), photo.getPath())
                .putString(getKey() + "_config", result.getString("config_as_json")).apply();
        showPhoto();
    }

    private void showPhoto() {
        String photo = getPreferences().getString(getKey(), null);
        // Without a saved path the preview set in the constructor stays.
        if (photo != null) {
            setImageBitmap(BitmapFactory.decodeFile(photo));
        }
    }

    @Override
    public void onCreate() {
        showPhoto();
    }

    @Override
    public void onRemoved() {
        String photo = getPreferences().getString(getKey(), null);
        if (photo != null) {
            new File(photo).delete();
        }
        // The backup zip is deleted by its fixed name whether or not a photo was ever saved.
        new File(getContext().getFilesDir(), getKey() + ".zip").delete();
        // Both the path and the config preference are removed.
        getPreferences().edit().remove(getKey()).remove(getKey() + "_config").apply();
    }
}
