/*
 * Chains two animations on one view: when the animation it listens to ends, it loads
 * R.anim.bounce_jump, using the FailedInterstitial as the context, and starts it on the same view.
 */
package listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nt.callerscreen.phonecolorscreen.R;
import com.pesonal.adsdk.Interstitial.FailedInterstitial;

/**
 * When the in-house ad's icon has dropped into place, it gives a small bounce.
 */
public class SlideEndListener implements Animation.AnimationListener {
    public final FailedInterstitial activity;
    public final View view;

    /**
     * Only the end event triggers the bounce, so start and repeat events need no action.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bounce_jump));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public SlideEndListener(FailedInterstitial activity, View view) {
        this.activity = activity;
        this.view = view;
    }
}
