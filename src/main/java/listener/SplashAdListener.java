package listener;

import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.SplashActivity;

import ads.AdConfig;

/** After the splash ad: on to the next screen. */
public class SplashAdListener implements AdConfig.AdListener {
    public SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        SplashActivity.openNextScreen(activity);
    }
}
