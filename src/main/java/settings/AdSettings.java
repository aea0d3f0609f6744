package settings;

import android.app.Activity;

/** Ad switches from the stored config. */
public class AdSettings {

    /** Whether the splash shows an interstitial before the next screen (config "splash_ad"). */
    public static boolean isSplashAdEnabled(Activity activity) {
        return activity.getSharedPreferences("ad_pref", 0).getBoolean("splash_ad", false);
    }
}
