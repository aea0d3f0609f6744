/*
 * Back-button handler for the preview screen. It navigates back, then stops the vibration and
 * turns off the torch so neither keeps running after the screen is left.
 */
package app.screen;

import android.view.View;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_PreviewActivity;

public class PreviewBackListener implements View.OnClickListener {
    public final CS_PreviewActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

        activity.cancelVibration();

        activity.turnOffTorch();
    }

    public PreviewBackListener(CS_PreviewActivity activity) {
        this.activity = activity;
    }
}
