package ads;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.pesonal.adsdk.Interstitial.FailedInterstitial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's ad settings from the config server (the response listener fills the statics) and the
 * calls the screens make to show ads. Ad networks are not part of this build, so only the
 * in-house interstitial from the config's "CUSTOM_ADS" is ever shown; native, banner and network
 * interstitial calls load nothing.
 */
public class AdConfig {

    public interface AdListener {
        void onAdClosed();
    }

    public static String showStartScreen = "0", showBackScreen = "0", showExitDialog = "0", showExtraScreen = "0", showAds = "0";
    public static int adsStatus, admobStatus, facebookStatus, admobIdMode, facebookIdMode;
    public static int interstitialCallCount, alternateIndex, interstitialCount;
    public static String[] nativeAdIds = {"", "", "", "", "", ""};
    public static String[] bannerIds = {"", "", "", "", "", ""};
    public static String[] interstitialIds = {"", "", "", "", "", ""};
    public static String[] admobInterstitialIds = {"", "", "", "", "", ""};
    public static String[] facebookInterstitialIds = {"", "", "", "", "", ""};
    public static String interstitialPlacement = "";
    public static Activity currentActivity;
    public static SharedPreferences adPreferences;

    private static AdConfig instance;
    // The listener of the in-house interstitial on screen, told once when it closes.
    private AdListener closeListener;

    public static AdConfig getInstance(Activity activity) {
        currentActivity = activity;
        adPreferences = activity.getSharedPreferences("ad_pref", 0);
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * With ads on and an in-house interstitial in the config, shows it and tells the listener when
     * it closes; otherwise the listener hears at once.
     */
    public void showInterstitial(Activity activity, AdListener listener, String adId, String placement) {
        if (adsStatus != 0 && getAd("Interstitial") != null) {
            closeListener = listener;
            activity.startActivity(new Intent(activity, FailedInterstitial.class));
        } else {
            listener.onAdClosed();
        }
    }

    public void onAdClosed() {
        if (closeListener != null) {
            AdListener listener = closeListener;
            closeListener = null;
            listener.onAdClosed();
        }
    }

    /** The first in-house ad of this type in the config's "CUSTOM_ADS", or null. */
    public AdData getAd(String type) {
        try {
            JSONArray ads = new JSONArray(adPreferences.getString("CUSTOM_ADS", "[]"));
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                if (ad.getString("ad_type").equals(type)) {
                    return new AdData(ad.getString("icon"), ad.getString("media"), ad.getString("title"), ad.getString("subtitle"), ad.getString("rating"), ad.getString("downloads"), ad.getString("link"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** No ad network here: nothing loads, the container stays as the layout has it. */
    public void showNativeAd(ViewGroup container, String size, String adId, String backgroundColor, String textColor) {
    }

    /** No ad network here: no banner loads. */
    public void showBanner(Activity activity, String adId, String placement) {
    }

    /** No ad network here: no network interstitial loads. */
    public void loadInterstitial(Activity activity, String adId, String placement) {
    }

    /** No ad network here, so there is no splash ad: the listener goes on at once. */
    public void showSplashAd(Activity activity, AdListener listener) {
        listener.onAdClosed();
    }
}
