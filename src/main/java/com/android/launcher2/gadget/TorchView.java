/*
 * Holds the camera and torch flag shared with TorchReceiver and TorchStartTask: refreshOffState
 * opens the camera and posts TorchStartTask, refreshOnState turns the flash off and releases the
 * camera, and the torch_state setting is kept in step. The receiver is registered only while the
 * view is attached, and detaching also turns a lit torch off.
 */
package com.android.launcher2.gadget;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.provider.Settings;
import android.view.SurfaceView;

import com.miui.log.MiuiLog;

import java.io.IOException;

/**
 * The camera flash as a torch. The torch toggle's broadcast reaches its TorchReceiver, which turns
 * the torch off when it is on and on when it is off; the state goes to the System setting
 * "torch_state" that the toggle reads. The camera's preview needs this surface.
 */
public class TorchView extends SurfaceView {
    static final String TAG = "TorchView";
    static final String ACTION_TOGGLE_TORCH = "mihome.intent.action.TOGGLE_TORCH";

    boolean isTorchOn;
    Camera camera;
    Camera.Parameters cameraParameters;
    private final TorchReceiver receiver = new TorchReceiver(this);

    public TorchView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(ACTION_TOGGLE_TORCH);
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        if (isTorchOn) {
            // Leaving the window turns a lit torch off, releasing the camera and setting
            // torch_state to 0.
            refreshOnState();
        }
        super.onDetachedFromWindow();
    }

    void attachPreviewDisplay() throws IOException {
        // Needs an open camera, which refreshOffState provides.
        camera.setPreviewDisplay(getHolder());
    }

    void startPreview() {
        camera.startPreview();
    }

    void closeCamera() {
        // The null check makes a second call do nothing; clearing both fields marks the camera as
        // closed.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraParameters = null;
        }
    }

    void onTorchChanged(boolean on) {
        Settings.System.putInt(getContext().getContentResolver(), "torch_state", on ? 1 : 0);
    }

    /** The torch is on: the flash goes off and the camera is let go. */
    void refreshOnState() {
        if (camera != null) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
        }
        // When the camera is already gone the flash step is skipped, but the torch is still
        // recorded as off.
        closeCamera();
        isTorchOn = false;
        onTorchChanged(false);
    }

    /** The torch is off: the camera opens and TorchStartTask lights the flash. */
    void refreshOffState() {
        try {
            camera = Camera.open();
            cameraParameters = camera.getParameters();
        } catch (RuntimeException e) {
            MiuiLog.error(TAG, "open camera failed", e);
            // On failure nothing changes: isTorchOn and torch_state keep their values.
            return;
        }
        // post runs the task on the UI thread after the current message is handled.
        post(new TorchStartTask(this));
    }
}
