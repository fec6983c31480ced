/*
 * Robolectric tests for the photo frame gadget and its picker activity. Tapping the frame starts
 * PhotoFramePicker for a result. The picker sends a GET_CONTENT request, loads the returned image
 * in the background through loadTask, and enables its confirm button once the load finishes.
 * Confirming returns a JSON config, a backup zip path and the frame's id as the callback id; the
 * launcher applies these to the frame and keeps them across restarts. Native graphics mode makes
 * the PNG written here really encode and decode.
 */
package com.android.launcher2.gadget;

import static com.android.launcher2.LauncherTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;

import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherTest;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameTest {
    @Test
    public void pickedPhotoIsInstalledAndShown() throws Exception {
        Launcher launcher = LauncherTest.start();
        PhotoFrameGadget frame = LauncherTest.gadget(launcher, PhotoFrameGadget.class);
        frame.performClick();
        Intent request = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(PhotoFramePicker.class.getName(), request.getComponent().getClassName());

        // A 40 by 20 PNG in the cache directory is what the gallery returns. The installed frame
        // later reports a width of 20, not 40, which matches the 90-degree turn.
        File photo = new File(launcher.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PhotoFramePicker picker = Robolectric.buildActivity(PhotoFramePicker.class, request).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Delivering the gallery result by hand starts the background load. The confirm button
        // stays disabled until that load completes.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        LinearLayout buttons = buttons(picker);
        await(() -> buttons.getChildAt(1).isEnabled());
        // Child 0 turns the photo 90 degrees, and child 1 confirms and finishes the picker.
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(1).performClick();
        await(picker::isFinishing);

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(90, new JSONObject(result.getStringExtra("config_as_json")).getInt("rotation"));
        assertTrue(new File(result.getStringExtra("backup_zip")).length() > 0);
        // The callback id in the result equals the frame's item id, so the result names the frame
        // that asked for it.
        assertEquals(((com.android.launcher2.ItemInfo) frame.getTag()).id, GadgetUtils.extractCallbackId(result.getExtras()));
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(20, frame.getDrawable().getIntrinsicWidth());

        // After a restart the frame shows its photo; Pick swaps it, but never for a file that is no picture.
        Launcher restarted = LauncherTest.start();
        PhotoFrameGadget shown = LauncherTest.gadget(restarted, PhotoFrameGadget.class);
        assertEquals(20, shown.getDrawable().getIntrinsicWidth());
        shown.performClick();
        Intent change = shadowOf(restarted).getNextStartedActivityForResult().intent;
        PhotoFramePicker changer = Robolectric.buildActivity(PhotoFramePicker.class, change).setup().get();
        LinearLayout changeButtons = buttons(changer);
        // A picker reopened for an installed frame loads the current photo first. Waiting until
        // loadTask is null keeps a new pick from overlapping that load.
        await(() -> changer.loadTask == null);
        File text = new File(launcher.getCacheDir(), "notes.txt");
        FileOutputStream textOut = new FileOutputStream(text);
        textOut.write("no picture".getBytes());
        textOut.close();
        // Child 2 picks again. The text file fails to decode and leaves confirm disabled, while
        // the PNG enables it. The toast asserted after the loop comes from the text file.
        for (File picked : new File[] {text, photo}) {
            changeButtons.getChildAt(2).performClick();
            Intent pick = shadowOf(changer).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(changer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            await(() -> changer.loadTask == null);
            assertEquals(picked == photo, changeButtons.getChildAt(1).isEnabled());
        }
        assertEquals(launcher.getString(R.string.photo_frame_load_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Child 1 of the picker's root layout is the row of buttons.
     */
    private static LinearLayout buttons(PhotoFramePicker picker) {
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        return (LinearLayout) root.getChildAt(1);
    }

    @Test
    public void missingPhotoToasts() throws Exception {
        Launcher launcher = LauncherTest.start();
        // source_path and source_name name a file that does not exist, so the picker's load fails
        // and it shows the load-failed toast.
        Intent intent = new Intent(launcher, PhotoFramePicker.class)
                .putExtra("source_path", launcher.getCacheDir().getPath()).putExtra("source_name", "gone.png");
        Robolectric.buildActivity(PhotoFramePicker.class, intent).setup();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(launcher.getString(R.string.photo_frame_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
