package app.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;

/**
 * Opens this app's details page in the system settings, where a permanently
 * denied permission can still be granted.
 */
public class GotoSettingsListener implements DialogInterface.OnClickListener {
    public final CS_HomeActivity activity;

    public GotoSettingsListener(CS_HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
