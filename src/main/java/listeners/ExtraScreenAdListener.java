package listeners;

import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.MainActivity;

import ads.AdConfig;

/**
 * Close listener for the interstitial that MainActivity's start button shows. MainActivity starts
 * ExtraScreenActivity before it asks for the ad, so when the ad closes that screen is already
 * open behind it and nothing is left to start.
 */
public class ExtraScreenAdListener implements AdConfig.AdListener {
    public final MainActivity activity;

    @Override
    public void onAdClosed() {
    }

    public ExtraScreenAdListener(MainActivity activity) {
        this.activity = activity;
    }
}
