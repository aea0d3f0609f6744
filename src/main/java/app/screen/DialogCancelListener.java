/*
 * Dialog button handler that cancels the dialog for any button. Cancelling runs the dialog's
 * cancel listener before it dismisses.
 */
package app.screen;

import android.content.DialogInterface;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(CS_HomeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
