/*
 * Flips the dialog's vibrate flag on each click, writes it through the shared PreferenceStore
 * editor under "vibrate", then shows the on or off drawable to match.
 */
package settings;

import android.view.View;
import android.widget.ImageView;

import com.nt.callerscreen.phonecolorscreen.R;

/**
 * Flips the vibrate flag, stores it as "vibrate" and shows the new state.
 */
public class VibrateClickListener implements View.OnClickListener {
    public final SettingsDialog settingsDialog;
    public final ImageView image;

    public VibrateClickListener(SettingsDialog settingsDialog, ImageView image) {
        this.settingsDialog = settingsDialog;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        settingsDialog.vibrate = !settingsDialog.vibrate;
        settingsDialog.prefs.editor.putBoolean("vibrate", settingsDialog.vibrate);
        // The editor is read from the dialog at click time, so prefs must be assigned before the
        // first click; the SettingsDialog constructor only sets context.
        settingsDialog.prefs.editor.commit();
        image.setImageResource(settingsDialog.vibrate ? R.drawable.hm_ic_on : R.drawable.hm_ic_off);
    }
}
