/*
 * Makes the preview flash blink by calling the activity's turn-off or turn-on method, depending on
 * torchOn, and reposting itself every 300 ms on the activity's handler until it is removed.
 */
package app.screen;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_PreviewActivity;

public class PreviewUpdateTask implements Runnable {
    public final CS_PreviewActivity activity;

    @Override
    public void run() {
        if (activity.torchOn) {
            activity.turnOffFlash();
        } else {
            activity.turnOnFlash();
        }

        activity.handler.postDelayed(this, 300L);
    }

    public PreviewUpdateTask(CS_PreviewActivity activity) {
        this.activity = activity;
    }
}
