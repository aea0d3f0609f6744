/*
 * Click handler that dismisses the dialog it was built with and changes no stored settings.
 */
package settings;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final SettingsDialog settingsDialog;
    public final Dialog dialog;

    public DismissDialogListener(SettingsDialog settingsDialog, Dialog dialog) {
        this.settingsDialog = settingsDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
