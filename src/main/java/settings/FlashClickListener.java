/*
 * Toggles the flash setting, using the flag kept on SettingsDialog and its prefs editor, then
 * swaps the on/off icon to match.
 */
package settings;

import android.view.View;
import android.widget.ImageView;

import com.nt.callerscreen.phonecolorscreen.R;

/**
 * Flips the flash flag, stores it as "flash" and shows the new state.
 */
public class FlashClickListener implements View.OnClickListener {
    public final SettingsDialog settingsDialog;
    public final ImageView image;

    public FlashClickListener(SettingsDialog settingsDialog, ImageView image) {
        this.settingsDialog = settingsDialog;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        settingsDialog.flash = !settingsDialog.flash;
        settingsDialog.prefs.editor.putBoolean("flash", settingsDialog.flash);
        // commit writes the value synchronously before the icon changes, so the stored "flash" key
        // and the shown state agree.
        settingsDialog.prefs.editor.commit();
        image.setImageResource(settingsDialog.flash ? R.drawable.hm_ic_on : R.drawable.hm_ic_off);
    }
}
