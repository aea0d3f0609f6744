package listener;

import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.SplashActivity;

import ads.AdConfig;

/** After the splash interstitial: on to the next screen. */
public class InterstitialCloseListener implements AdConfig.AdListener {
    public SplashActivity activity;

    public InterstitialCloseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        SplashActivity.openNextScreen(activity);
    }
}
