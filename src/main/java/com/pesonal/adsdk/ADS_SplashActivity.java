// Part of the app's own ad sdk (com.pesonal.adsdk): the base of the splash, with the state the
// config request, the retry dialog and the open type share.
package com.pesonal.adsdk;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import ads.RetryRunnable;

public class ADS_SplashActivity extends AppCompatActivity {
    // Whether the app may start without a fresh config; the config's "need_internet" sets it.
    public static boolean needInternet = false;

    // False while the splash waits for the internet (RetryRunnable checks again until online).
    public boolean canContinue = true;
    public SharedPreferences appPreferences;
    public Handler handler;
    public RetryRunnable retryRunnable;
    public int openType;
    public String serverUrl;
    public String appId;

    public boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
