package animation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nt.callerscreen.phonecolorscreen.R;

public class AnimationHelper {

    /** Slides the screen header down into place. */
    public static void animateHeader(Activity activity, RelativeLayout header) {
        header.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slidedown));
    }

    /** Zooms the three button rows in, one after the other. */
    public static void startAnimations(Activity activity, RelativeLayout first, RelativeLayout second, RelativeLayout third) {
        RelativeLayout[] rows = {first, second, third};
        for (int i = 0; i < rows.length; i++) {
            android.view.animation.Animation zoom = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
            zoom.setStartOffset(150L * i);
            rows[i].startAnimation(zoom);
        }
    }

    /** Opens the link in a browser. */
    public static void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No browser found", Toast.LENGTH_SHORT).show();
        }
    }
}
