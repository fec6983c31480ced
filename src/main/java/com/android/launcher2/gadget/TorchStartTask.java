/*
 * Turns a TorchView's light on. It attaches the preview display, and if that throws it logs the
 * error, closes the camera and stops. Otherwise it starts the preview, sets flash mode "torch" on
 * the view's parameters, applies them and reports the new on state through onTorchChanged.
 */
package com.android.launcher2.gadget;

import com.miui.log.MiuiLog;

class TorchStartTask implements Runnable {
    final TorchView torchView;

    TorchStartTask(TorchView view) {
        torchView = view;
    }

    @Override
    public void run() {
        try {
            torchView.attachPreviewDisplay();
        } catch (Exception e) {
            MiuiLog.error(TorchView.TAG, "setPreviewDisplay failed !", e);
            torchView.closeCamera();
            return;
        }
        torchView.startPreview();
        // If no camera or parameters are held, it stops without marking the torch on or notifying.
        if ((torchView.camera == null) || (torchView.cameraParameters == null))
            return;
        torchView.cameraParameters
                .setFlashMode("torch");
        torchView.camera.setParameters(torchView.cameraParameters);
        torchView.isTorchOn = true;
        torchView.onTorchChanged(torchView.isTorchOn);
    }
}
