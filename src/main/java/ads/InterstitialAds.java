package ads;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Network interstitials by platform ("Admob", "Facebookaudiencenetwork"). No ad network is part of
 * this build: nothing loads, so the loaded ids stay empty and no platform has an ad to show.
 */
public class InterstitialAds {
    public static InterstitialAds instance;
    // Told once, when the interstitial is over (or none could be shown).
    public static AdConfig.AdListener listener;

    public ArrayList<String> platforms = new ArrayList<>();
    public String loadedAdmobId = "";
    public String loadedFacebookId = "";

    public InterstitialAds(Activity activity) {
    }

    public static InterstitialAds getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAds(activity);
        }
        return instance;
    }

    /**
     * Shows this platform's ad. None is loaded here, so it goes on to the next platform in the
     * list, and when none is left the listener hears that the ad is over.
     */
    public void showAd(String platform, Activity activity) {
        platforms.remove(platform);
        if (platforms.size() != 0) {
            showAd(platforms.get(0), activity);
        } else if (listener != null) {
            listener.onAdClosed();
            listener = null;
        }
    }

    /** Id mode 2: the network's first interstitial id from the config. */
    public String getAdId(String network, String type, String which) {
        String[] ids = network.equals("Admob") ? AdConfig.admobInterstitialIds : AdConfig.facebookInterstitialIds;
        return type.equals("I") && which.equals("First") ? ids[0] : "";
    }

    /** No ad network here: nothing loads. */
    public void loadAdmobAd(Activity activity, String adId) {
    }

    /** No ad network here: nothing loads. */
    public void loadFacebookAd(Activity activity, String adId) {
    }
}
