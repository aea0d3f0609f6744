/*
 * Repeating task that makes the camera flash blink by flipping the torch every 300 ms. It uses the
 * activity's camera, parameters and torchOn state. Each run reads torchOn, switches the flash mode
 * the other way, flips the flag, then reposts itself on the activity's handler, so it keeps
 * running until it is removed from that handler.
 */
package app.screen;

import android.hardware.Camera;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_BackgroundPreviewActivity;

public class FlashToggleTask implements Runnable {
    public final CS_BackgroundPreviewActivity activity;

    @Override
    public void run() {
        if (activity.torchOn) {
            try {
                if (activity.torchOn) {
                    // Reopens the camera when either the camera or the cached parameters are
                    // missing, then reads fresh parameters.
                    if (activity.camera == null || activity.cameraParameters == null) {
                        activity.openCamera();
                    }
                    activity.cameraParameters = activity.camera.getParameters();
                    activity.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    activity.camera.setParameters(activity.cameraParameters);
                    activity.camera.stopPreview();
                    activity.torchOn = false;
                }
            } catch (Exception e) {
                // Failures are only logged, and torchOn keeps its value, so the next run tries the
                // same switch again.
                e.printStackTrace();
            }
        } else {
            try {
                if (!activity.torchOn) {
                    if (activity.camera == null || activity.cameraParameters == null) {
                        activity.openCamera();
                    }
                    activity.cameraParameters = activity.camera.getParameters();
                    activity.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    activity.camera.setParameters(activity.cameraParameters);
                    activity.camera.startPreview();
                    activity.torchOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reposts even after an exception, so the blinking loop does not stop on its own.
        activity.handler.postDelayed(this, 300L);
    }

    public FlashToggleTask(CS_BackgroundPreviewActivity activity) {
        this.activity = activity;
    }
}
