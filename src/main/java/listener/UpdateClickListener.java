/*
 * Click handler that hands the stored url to the system with ACTION_VIEW, so whichever app handles
 * it opens it.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.SplashActivity;

/** The update/install dialog's button: opens the url the config gave. */
public class UpdateClickListener implements View.OnClickListener {
    public SplashActivity activity;
    public String url;

    public UpdateClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse does not check the text; if no installed app handles the result, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
