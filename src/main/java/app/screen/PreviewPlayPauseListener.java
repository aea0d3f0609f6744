/*
 * Toggles ringtone playback on the preview screen, treating isEnabled as the playing state.
 * Pausing saves the current position and shows the mute icon. Resuming seeks back to that position
 * and shows the unmute icon.
 */
package app.screen;

import android.view.View;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_PreviewActivity;
import com.nt.callerscreen.phonecolorscreen.R;

public class PreviewPlayPauseListener implements View.OnClickListener {
    public final CS_PreviewActivity activity;

    @Override
    public void onClick(View v) {
        try {
            if (activity.isEnabled) {
                activity.muteSoundImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mute));

                activity.ringtonePlayer.pause();

                // The position is read after pausing and used by the next resume to continue from
                // the same point.
                activity.pausePosition = activity.ringtonePlayer.getCurrentPosition();

                activity.isEnabled = Boolean.FALSE;
            } else {
                activity.ringtonePlayer.seekTo(activity.pausePosition);

                activity.ringtonePlayer.start();

                activity.muteSoundImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unmute));

                activity.isEnabled = Boolean.TRUE;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PreviewPlayPauseListener(CS_PreviewActivity activity) {
        this.activity = activity;
    }
}
