/*
 * Handles the confirm button of an autostart dialog. It closes the dialog, stores a skipMessage
 * preference, and opens the settings screen named by the activity's autostart package and activity
 * fields, followed by a toast with instructions.
 */
package app.screen;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;

public class AutostartClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final String defaultValue;
    public final CheckBox checkBox;
    public final CS_HomeActivity activity;

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Stores "checked" when the box is ticked; otherwise it stores the default value given at
        // construction.
        String value = defaultValue;

        if (checkBox.isChecked()) {
            value = "checked";
        }

        activity.prefs.editor.putString("skipMessage", value);
        // commit writes synchronously, so the preference is saved before the settings screen is
        // launched.
        activity.prefs.editor.commit();

        // If the named component does not exist on the device, startActivity throws; the exception
        // is swallowed and no toast is shown.
        try {
            Intent intent = new Intent();

            intent.setComponent(new ComponentName(activity
                    .autoStartPackage, activity.autoStartActivity));

            activity.startActivity(intent);
            Toast.makeText(activity.getApplicationContext(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public AutostartClickListener(CS_HomeActivity activity, Dialog dialog, String defaultValue, CheckBox checkBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.defaultValue = defaultValue;
        this.checkBox = checkBox;
    }
}
