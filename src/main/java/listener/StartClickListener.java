/*
 * Click handler that launches MainActivity from the StartActivity it holds, using an explicit
 * Intent.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.MainActivity;
import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.StartActivity;

/**
 * The start image opens MainActivity.
 */
public class StartClickListener implements View.OnClickListener {
    public final StartActivity activity;

    @Override
    public void onClick(View v) {
        // StartActivity is not finished here, so it stays on the back stack below MainActivity.
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public StartClickListener(StartActivity activity) {
        this.activity = activity;
    }
}
