package settings;

import android.content.Context;

import utils.PreferenceStore;

/**
 * State of the home screen's settings dialog: the stored vibrate and flash flags.
 */
public class SettingsDialog {
    public Context context;
    public PreferenceStore prefs;
    public boolean vibrate;
    public boolean flash;

    public SettingsDialog(Context context) {
        this.context = context;
    }
}
