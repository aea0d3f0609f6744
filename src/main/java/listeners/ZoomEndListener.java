package listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nt.callerscreen.phonecolorscreen.R;
import com.pesonal.adsdk.Interstitial.FailedInterstitial;

/**
 * The slide replaces the icon's zoom-in on the same view, so the zoom-in plays once the slide has
 * ended.
 */
public class ZoomEndListener implements Animation.AnimationListener {
    public final FailedInterstitial activity;
    public final View view;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public ZoomEndListener(FailedInterstitial activity, View view) {
        this.activity = activity;
        this.view = view;
    }
}
