/*
 * Exit handler for the preview screen: it navigates back, cancels the vibration and switches off
 * the torch, in that order.
 */
package app.screen;

import android.view.View;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_PreviewActivity;

public class PreviewExitListener implements View.OnClickListener {
    public final CS_PreviewActivity activity;

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.cancelVibration();
        activity.turnOffTorch();
    }

    public PreviewExitListener(CS_PreviewActivity activity) {
        this.activity = activity;
    }
}
