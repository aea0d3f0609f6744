package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.volley.Response;
import com.pesonal.adsdk.ADS_SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the config server's answer in "ad_pref", the package-named preferences and AdConfig, then
 * asks for an update when the config names a newer version, for the new app when the config says
 * the app moved, and otherwise goes on. A key the config leaves out gets its default.
 */
public class AppResponseListener implements Response.Listener<String> {
    public ADS_SplashActivity splash;
    public SharedPreferences.Editor editor;
    public Activity activity;
    public Dialog dialog;
    public SplashCallback callback;
    public int appVersion;

    public AppResponseListener(ADS_SplashActivity splash, SharedPreferences.Editor editor, Dialog dialog, TextView retryButton, Activity activity, SplashCallback callback, int appVersion) {
        this.splash = splash;
        this.editor = editor;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
        this.appVersion = appVersion;
    }

    @Override
    public void onResponse(String response) {
        dialog.dismiss();
        JSONObject config;
        try {
            config = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onContinue();
            return;
        }
        callback.onResponse(config);

        ADS_SplashActivity.needInternet = config.optBoolean("need_internet", false);
        editor.putBoolean("need_internet", ADS_SplashActivity.needInternet);
        editor.putBoolean("splash_ad", config.optBoolean("splash_ad", false));
        editor.putInt("app_howShowAdInterstitial", config.optInt("app_howShowAdInterstitial", 0));
        editor.putString("app_adPlatformSequenceInterstitial", config.optString("app_adPlatformSequenceInterstitial", ""));
        editor.putString("app_alernateAdShowInterstitial", config.optString("app_alernateAdShowInterstitial", ""));
        editor.putString("MORE_APP_SPLASH", array(config, "MORE_APP_SPLASH").toString());
        editor.putString("MORE_APP_EXIT", array(config, "MORE_APP_EXIT").toString());
        editor.putString("CUSTOM_ADS", array(config, "CUSTOM_ADS").toString());
        editor.apply();

        splash.appPreferences.edit()
                .putBoolean("app_AppOpenAdStatus", config.optBoolean("app_AppOpenAdStatus", false))
                .putString("AppOpenID1", config.optString("AppOpenID1", ""))
                .apply();

        // The splash's ad flow reads AdConfig.adPreferences, which getInstance sets.
        AdConfig.getInstance(activity);
        AdConfig.showStartScreen = config.optString("showStartScreen", "0");
        AdConfig.showBackScreen = config.optString("showBackScreen", "0");
        AdConfig.showExitDialog = config.optString("showExitDialog", "0");
        AdConfig.showExtraScreen = config.optString("showExtraScreen", "0");
        AdConfig.showAds = config.optString("showAds", "0");
        AdConfig.adsStatus = config.optInt("adsStatus", 0);
        AdConfig.admobStatus = config.optInt("admobStatus", 0);
        AdConfig.facebookStatus = config.optInt("facebookStatus", 0);
        AdConfig.admobIdMode = config.optInt("admobIdMode", 0);
        AdConfig.facebookIdMode = config.optInt("facebookIdMode", 0);
        AdConfig.nativeAdIds = ids(config, "nativeAdIds");
        AdConfig.bannerIds = ids(config, "bannerIds");
        AdConfig.interstitialIds = ids(config, "interstitialIds");
        AdConfig.admobInterstitialIds = ids(config, "admobInterstitialIds");
        AdConfig.facebookInterstitialIds = ids(config, "facebookInterstitialIds");
        AdConfig.interstitialPlacement = config.optString("interstitialPlacement", "");

        String updateUrl = config.optString("update_url", "");
        String installUrl = config.optString("install_url", "");
        if (config.optInt("version_code", 0) > appVersion && !updateUrl.isEmpty()) {
            callback.showUpdateDialog(updateUrl);
        } else if (!installUrl.isEmpty()) {
            callback.showInstallDialog(installUrl);
        } else {
            callback.onContinue();
        }
    }

    private static JSONArray array(JSONObject config, String key) {
        JSONArray array = config.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }

    // Screens read fixed slots up to index 5, so there are always at least six.
    private static String[] ids(JSONObject config, String key) {
        JSONArray array = array(config, key);
        String[] ids = new String[Math.max(6, array.length())];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.optString(i, "");
        }
        return ids;
    }
}
