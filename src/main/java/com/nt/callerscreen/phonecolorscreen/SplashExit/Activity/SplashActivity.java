/*
 * Runs the launch screen: it sets up push notifications, opens a notification link instead when
 * one arrives, and otherwise posts a request to the app server whose listeners receive the
 * SplashCallback built in onCreate. The callback decides between fetching an app-open ad with
 * initAds, preloading interstitials and calling loadInterstitialAd after four seconds, or going
 * straight on with openNextScreen. It bases that choice on stored ad flags and connectivity. The
 * static helpers share state through AdConfig and InterstitialAds statics, so the platform list
 * and listener they set live at class level rather than per activity. Back presses are swallowed
 * while this runs.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nt.callerscreen.phonecolorscreen.R;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AppOpenManager;

import ads.AdConfig;
import ads.AppErrorListener;
import ads.AppRequest;
import ads.AppResponseListener;
import ads.InterstitialAds;
import ads.RetryClickListener;
import ads.RetryRunnable;
import ads.SplashCallback;
import ads.UrlDecryptor;

import listener.InterstitialCloseListener;
import listener.SplashAdListener;
import listener.UpdateClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import network.NetworkUtils;
import push.PushNotifications;

import settings.AdSettings;

public class SplashActivity extends ADS_SplashActivity {
    /**
     * Set to this in onCreate; onContinue passes it to AdSettings.isSplashAdEnabled both before
     * preloading and again inside the delayed run.
     */
    public Activity currentActivity;

    /**
     * Starts AdConfig's splash ad with a SplashAdListener bound to this activity; each onContinue
     * path that fetches an app-open ad calls it.
     */
    public static void initAds(SplashActivity activity) {
        AdConfig.getInstance(activity).showSplashAd(activity, new SplashAdListener(activity));
    }

    /**
     * Only the exact string "1" in AdConfig.showStartScreen leads to StartActivity, any other
     * value to MainActivity; the splash is finished so back navigation cannot return to it.
     */
    public static void openNextScreen(SplashActivity activity) {
        Intent intent = AdConfig.showStartScreen.equals("1") ? new Intent(activity, StartActivity.class) : new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Builds the ordered list of ad platforms for one interstitial and shows the first. When ads
     * are off or no usable order is stored, the close listener is invoked at once instead, so the
     * caller's flow continues as it would after a closed ad.
     */
    public static void loadInterstitialAd(SplashActivity activity) {
        // Created lazily, reusing an instance already made by the preload in onContinue.
        if (InterstitialAds.instance == null) {
            InterstitialAds.instance = new InterstitialAds(activity);
        }
        InterstitialAds interstitialAds = InterstitialAds.instance;
        InterstitialAds.listener = new InterstitialCloseListener(activity);
        // Counted on every call, including when ads are disabled.
        ++AdConfig.interstitialCallCount;
        if (AdConfig.adsStatus == 0) {
            if (InterstitialAds.listener != null) {
                InterstitialAds.listener.onAdClosed();
                // Cleared after firing so the close action cannot run a second time from this
                // listener.
                InterstitialAds.listener = null;
            }
        } else {
            // Advanced before use so each call moves the alternate rotation one step.
            ++AdConfig.alternateIndex;
            // Mode 0 reads a fixed order from the sequence string and mode 1 rotates through the
            // alternate string. Any other mode, or an empty string for the chosen mode, falls to
            // the last branch, which only fires the listener.
            int showType = AdConfig.adPreferences.getInt("app_howShowAdInterstitial", 0);
            String sequence = AdConfig.adPreferences.getString("app_adPlatformSequenceInterstitial", "");
            String alternate = AdConfig.adPreferences.getString("app_alernateAdShowInterstitial", "");
            interstitialAds.platforms = new ArrayList<>();
            String[] parts;
            int i;
            // For a stored sequence "a,b,c" the list becomes [a, b, c] in that order.
            if (showType == 0 && !sequence.isEmpty()) {
                parts = sequence.split(",");

                for(i = 0; i < parts.length; ++i) {
                    interstitialAds.platforms.add(parts[i]);
                }
            } else if (showType == 1 && !alternate.isEmpty()) {
                parts = alternate.split(",");

                // Pick the platform whose turn it is, then queue the rest of the sequence behind it
                for(i = 0; i <= 10; ++i) {
                    // Only the index equal to alternateIndex modulo the part count matches, so at
                    // most one entry is added; with "a,b,c" and alternateIndex 4, 4 % 3 = 1 picks
                    // b.
                    if (AdConfig.alternateIndex % parts.length == i) {
                        interstitialAds.platforms.add(parts[i]);
                    }
                }

                parts = sequence.split(",");

                for(i = 0; i < parts.length; ++i) {
                    // Skips the platform already chosen, so continuing the example with sequence
                    // "a,b,c" gives [b, a, c]; if nothing was chosen above, the list stays empty.
                    if (interstitialAds.platforms.size() != 0 && !interstitialAds.platforms.get(0).equals(parts[i])) {
                        interstitialAds.platforms.add(parts[i]);
                    }
                }
            } else if (InterstitialAds.listener != null) {
                InterstitialAds.listener.onAdClosed();
                InterstitialAds.listener = null;
            }

            if (interstitialAds.platforms.size() != 0) {
                // Only the first platform is passed here; the later entries stay in the list on
                // the shared instance.
                interstitialAds.showAd(interstitialAds.platforms.get(0), activity);
            }
        }

    }

    /**
     * Left empty so back does nothing while the splash flow is running.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.currentActivity = this;

        // Push notification setup with the sender number and app id from the manifest metadata
        PushNotifications.Builder pushBuilder = new PushNotifications.Builder(this);
        pushBuilder.displayOption = PushNotifications.DisplayOption.Notification;
        pushBuilder.unsubscribeWhenNotificationsDisabled = true;
        // Stored statically before init, so its opened and received handlers can be read back from
        // PushNotifications.initBuilder in the init call.
        PushNotifications.initBuilder = pushBuilder;
        Context context = pushBuilder.context;
        // The context is copied to a local before the builder's reference is cleared; init uses
        // the local.
        pushBuilder.context = null;
        try {
            // Any failure here, including absent manifest metadata, is caught below; push setup is
            // then skipped and the splash carries on.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // Drops the first four characters when the value is longer than four, so "abcd1234"
            // becomes "1234"; shorter values and null pass through unchanged.
            String senderId = projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber;
            String appId = metaData.getString("onesignal_app_id");
            PushNotifications.init(context, senderId, appId, PushNotifications.initBuilder.openedHandler, PushNotifications.initBuilder.receivedHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A notification link opens in the Play Store or in a Chrome custom tab instead of the app
        Intent intent = this.getIntent();
        if (intent != null && intent.hasExtra("NotiUrl")) {
            String notiUrl = intent.getStringExtra("NotiUrl");
            // A missing value, the literal "false" and blank values mean no link, and the normal
            // splash flow runs.
            if (notiUrl != null && !notiUrl.equals("false") && !notiUrl.trim().isEmpty()) {
				// Links containing the store host take the "app" path and every other link the
				// browser path; the equalsIgnoreCase checks below match these two strings.
				String openWith = notiUrl.trim().contains("play.google.com") ? "app" : "chrome";
				if (openWith.equalsIgnoreCase("App")) {
					// When offline, a toast is shown and the activity still finishes below without
					// opening the link.
					NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
					if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
						try {
							Uri uri = Uri.parse(notiUrl);
							this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} catch (Exception e) {
							// Any failure to start the view intent is reported as a toast, and the
							// activity still finishes afterwards.
							Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
					}
				} else if (openWith.equalsIgnoreCase("chrome")) {
					// The custom tab is tinted with the app's primary colour and pinned to the
					// package set on its intent.
					CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder(null);
					tabsBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
					CustomTabsIntent customTabsIntent = tabsBuilder.build();
					customTabsIntent.intent.setPackage("com.android.chrome");
					Uri url = Uri.parse(notiUrl);
					customTabsIntent.intent.setData(url);
					this.startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle);
				}

				// Both branches end here, so a link launch never reaches the server request or the
				// ad flow.
				this.finish();
				return;
			}
        }

        PackageManager pm = this.getPackageManager();

        // Stays 0 when the package lookup fails; the value is handed to AppResponseListener.
        int app_version = 0;
        try {
            app_version = pm.getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Handed to the response and error listeners and to the retry button's listener. Its
        // methods cover the update dialog, the install dialog, a restart and continuing the
        // launch.
        SplashCallback callback = new SplashCallback() {
            @Override
            public void showUpdateDialog(String url) {
                final Dialog dialog = new Dialog(SplashActivity.this);
                // Not cancelable, so back and outside taps cannot dismiss it; the button's
                // UpdateClickListener receives the target url.
                dialog.setCancelable(false);
                View dialogView = SplashActivity.this.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(dialogView);
                TextView updateButton = dialogView.findViewById(R.id.update);
                TextView txtTitle = dialogView.findViewById(R.id.txt_title);
                TextView txtDes = dialogView.findViewById(R.id.txt_decription);
                updateButton.setText("Update Now");
                txtTitle.setText("Update our new app now and enjoy");
                txtDes.setText("");
                txtDes.setVisibility(View.GONE);
                updateButton.setOnClickListener(new UpdateClickListener(SplashActivity.this, url));
                // create() runs before show() on Lollipop and later; older versions use show()
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.create();
                }
                dialog.show();
                // Sizing is applied after show(): full width, content height, and a transparent
                // window background behind the layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void showInstallDialog(String url) {
                final Dialog dialog = new Dialog(SplashActivity.this);
                dialog.setCancelable(false);
                View dialogView = SplashActivity.this.getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(dialogView);
                TextView updateButton = dialogView.findViewById(R.id.update);
                TextView txtTitle = dialogView.findViewById(R.id.txt_title);
                TextView txtDes = dialogView.findViewById(R.id.txt_decription);
                // Same dialog as the update one, but the description stays visible and carries the
                // server-move text.
                updateButton.setText("Install Now");
                txtTitle.setText("Install our new app now and enjoy");
                txtDes.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
                updateButton.setOnClickListener(new UpdateClickListener(SplashActivity.this, url));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.create();
                }
                dialog.show();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void onRestart() {
                // Starts a fresh splash and finishes this one, so onCreate, push setup and the
                // server request all run again.
                Intent myIntent = new Intent(SplashActivity.this, SplashActivity.class);
                SplashActivity.this.startActivity(myIntent);
                SplashActivity.this.finish();
            }

            @Override
            public void onContinue() {
                // Both values come from the private preferences named after the package. This
                // branch needs the open-ad flag, a non-empty ID and a live connection.
                boolean openAdStatus = SplashActivity.this.getSharedPreferences(SplashActivity.this.getPackageName(), 0).getBoolean("app_AppOpenAdStatus", false);
                String openAdId = SplashActivity.this.getSharedPreferences(SplashActivity.this.getPackageName(), 0).getString("AppOpenID1", "");
                if (openAdStatus && !openAdId.isEmpty() && NetworkUtils.isConnected(SplashActivity.this)) {
                    // With app-open ads enabled, the ad is fetched and the splash ad flow begins.
                    // needInternet only adds an offline check, which the condition above has
                    // already made on this branch.
                    if (AppOpenManager.enabled) {
                        if (!ADS_SplashActivity.needInternet) {
                            (new AppOpenManager()).fetchAd();
                            SplashActivity.initAds(SplashActivity.this);
                            return;
                        }

                        if (NetworkUtils.isConnected(SplashActivity.this)) {
                            (new AppOpenManager()).fetchAd();
                            SplashActivity.initAds(SplashActivity.this);
                        } else {
                            Toast.makeText(SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                        }

                        return;
                    }

                    // Without the open-ad manager enabled, the user goes straight to the next
                    // screen, unless internet is required and missing; then only a toast is shown
                    // and the splash stays.
                    if (ADS_SplashActivity.needInternet && !NetworkUtils.isConnected(SplashActivity.this)) {
                        Toast.makeText(SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    SplashActivity.openNextScreen(SplashActivity.this);
                    return;
                } else if (AppOpenManager.enabled) {
                    if (!ADS_SplashActivity.needInternet) {
                        (new AppOpenManager()).fetchAd();
                        SplashActivity.initAds(SplashActivity.this);
                        return;
                    }

                    if (NetworkUtils.isConnected(SplashActivity.this)) {
                        (new AppOpenManager()).fetchAd();
                        SplashActivity.initAds(SplashActivity.this);
                    } else {
                        Toast.makeText(SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                    }

                    return;
                }

                // Otherwise a splash interstitial is preloaded now and shown after a four-second
                // delay; with the splash ad disabled, the next screen opens at once.
                if (AdSettings.isSplashAdEnabled(SplashActivity.this.currentActivity)) {
                    (new AppOpenManager()).fetchAd();
                    if (InterstitialAds.instance == null) {
                        InterstitialAds.instance = new InterstitialAds(SplashActivity.this);
                    }
                    InterstitialAds interstitialAds = InterstitialAds.instance;
                    // The default IDs are admob slot 3 and facebook slot 0; ID mode 2 replaces
                    // each with the first interstitial ID returned by getAdId.
                    String admobId = AdConfig.admobInterstitialIds[3];
                    String facebookId = AdConfig.facebookInterstitialIds[0];
                    if (AdConfig.admobIdMode == 2) {
                        admobId = interstitialAds.getAdId("Admob", "I", "First");
                    }
                    if (AdConfig.facebookIdMode == 2) {
                        facebookId = interstitialAds.getAdId("Facebookaudiencenetwork", "I", "First");
                    }
                    if (AdConfig.adsStatus != 0) {
                        // A network loads only when its status is 1, its ID is non-empty and the
                        // ID differs from the one already loaded, so the same ad is not requested
                        // twice.
                        if (AdConfig.admobStatus == 1 && !admobId.isEmpty() && !interstitialAds.loadedAdmobId.equals(admobId)) {
                            interstitialAds.loadAdmobAd(SplashActivity.this, admobId);
                        }
                        if (AdConfig.facebookStatus == 1 && !facebookId.isEmpty() && !interstitialAds.loadedFacebookId.equals(facebookId)) {
                            interstitialAds.loadFacebookAd(SplashActivity.this, facebookId);
                        }
                    }
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again after the delay. If the splash ad is enabled and the
                            // device is offline, only a toast is shown and the splash stays;
                            // otherwise loadInterstitialAd runs, and that method also handles the
                            // ads-off case.
                            if (AdSettings.isSplashAdEnabled(SplashActivity.this.currentActivity) && !NetworkUtils.isConnected(SplashActivity.this)) {
                                Toast.makeText(SplashActivity.this, "Please enable internet connection to further proceed!", Toast.LENGTH_SHORT).show();
                            } else {
                                SplashActivity.loadInterstitialAd(SplashActivity.this);
                            }

                        }
                    }, 4000L);
                } else {
                    SplashActivity.openNextScreen(SplashActivity.this);
                }

            }

            @Override
            public void onResponse(JSONObject obj) {
                obj.toString();
            }
        };

        // Retry dialog for when the server cannot be reached
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.retry_layout, null);
        dialog.setContentView(view);
        TextView retryButton = view.findViewById(R.id.retry_buttton);
        // The editor for ad_pref is handed to AppResponseListener when the request is built.
        SharedPreferences adPreferences = getSharedPreferences("ad_pref", 0);
        SharedPreferences.Editor editor = adPreferences.edit();
        // A stored need_internet value overrides the static flag; when the key is absent, the flag
        // keeps its current value.
        ADS_SplashActivity.needInternet = adPreferences.getBoolean("need_internet", ADS_SplashActivity.needInternet);
        // When offline and internet is required, canContinue is cleared and the retry dialog is
        // shown full width with a transparent background.
        if (!isOnline() && ADS_SplashActivity.needInternet) {
            this.canContinue = false;
            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        appPreferences = getSharedPreferences(getPackageName(), 0);
        dialog.dismiss();
        (handler = new Handler()).postDelayed(retryRunnable = new RetryRunnable(this, retryButton, this, dialog), 1000L);
        // The retry button gets the same callback as the request listeners.
        retryButton.setOnClickListener(new RetryClickListener(this, callback));

        // Open type: first launch ever, first launch of the day, or a repeated launch on the same day
        Calendar calendar = Calendar.getInstance();
        // The date is taken in the fixed Asia/Calcutta zone, so the day changes at the same moment
        // whatever zone the device uses.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        // Day of month, short US-English month name and four-digit year, joined by hyphens; it is
        // compared as a plain string with the stored date.
        String today = String.format(Locale.US, "%1$td-%1$tb-%1$tY", calendar);
        String firstTime = appPreferences.getString("firsttime", "true");
        SharedPreferences.Editor appEditor = appPreferences.edit();
        int type;
        // firsttime defaults to "true", so a fresh install takes this branch once; it stores
        // today's date and sets firsttime to "false".
        if (firstTime.equals("true")) {
            appEditor.putString("date", today).apply();
            appEditor.putString("firsttime", "false").apply();
            type = 13421;
        } else if (!today.equals(appPreferences.getString("date", ""))) {
            appEditor.putString("date", today).apply();
            type = 26894;
        } else {
            type = 87332;
        }
        // The inherited openType gets 13421 on the first launch ever, 26894 on the first launch of
        // a new day and 87332 on a repeat launch the same day.
        openType = type;
        try {
            // If decryption throws, the stack trace is printed and serverUrl keeps its previous
            // value with no path appended.
            serverUrl = UrlDecryptor.decrypt("7768DF154C0695D626BA90B2F8C4E63463C398A4556DC030A39E395CA1696F9A6905B81FB6BB7A8D10FCFCFCA361E8A6");
            serverUrl = serverUrl + "v1/get_app.php";
        } catch (Exception e) {
            e.printStackTrace();
        }
        appId = "YOUR_APP_ID";
        RequestQueue queue = Volley.newRequestQueue(this);
        // POSTs to serverUrl. Success goes to AppResponseListener with the ad_pref editor, dialog,
        // button, callback and app version; failure goes to AppErrorListener with the dialog,
        // button and callback.
        Request<String> request = new AppRequest(this, Request.Method.POST, serverUrl, new AppResponseListener(this, editor, dialog, retryButton, this, callback, app_version),
                new AppErrorListener(this, dialog, retryButton, this, callback), this);
        // Caching is off, so each launch gets a fresh response rather than one held in Volley's
        // cache.
        request.setShouldCache(false);
        queue.add(request);
    }

}
