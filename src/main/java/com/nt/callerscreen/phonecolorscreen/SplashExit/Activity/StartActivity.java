/*
 * Shows the start screen: a native ad in its container, a grid of other apps read from stored
 * JSON, and a start image handled by StartClickListener. Each resume preloads interstitial ads
 * through the shared InterstitialAds instance. Back either opens BackActivity or needs two presses
 * within two seconds to exit.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nt.callerscreen.phonecolorscreen.R;

import adapter.MoreAppAdapter;

import listener.AdapterSetupTask;
import listener.MoreAppClickListener;
import listener.StartClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.MoreAppItem;
import ads.AdConfig;
import ads.InterstitialAds;

public  class StartActivity extends AppCompatActivity {
    public ImageView startImage;
    public Activity activity;
    /**
     * Set by the first back press and reset two seconds later by a posted runnable; a second press
     * while it is true exits.
     */
    public boolean exitPending = false;
    public GridView moreAppsGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        activity = StartActivity.this;
        moreAppsGrid = findViewById(R.id.grid_More_Apps);
        startImage = findViewById(R.id.img_s_start);
        startImage.setOnClickListener(new StartClickListener(this));

        ViewGroup native_ad_Frame = findViewById(R.id.native_container);
        // The native ad uses slot 2 of AdConfig.nativeAdIds and the EFEBEB colour value.
        AdConfig.getInstance(StartActivity.this).showNativeAd(native_ad_Frame,"1", AdConfig.nativeAdIds[2], "EFEBEB", "");
        loadMoreAppList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the loaded-ID checks below keep an ad that is already loaded from
        // being requested again.
        InterstitialAds preloader = InterstitialAds.getInstance(this);
        // Admob defaults to slot 4, but Facebook has no default, so it loads only when its ID mode
        // is 2 and getAdId returns a non-empty ID.
        String admobId = AdConfig.admobInterstitialIds[4];
        String facebookId = "";
        if (AdConfig.admobIdMode == 2) {
            admobId = preloader.getAdId("Admob", "I", "First");
        }

        if (AdConfig.facebookIdMode == 2) {
            facebookId = preloader.getAdId("Facebookaudiencenetwork", "I", "First");
        }

        if (AdConfig.adsStatus != 0) {
            if (AdConfig.admobStatus == 1 && !admobId.isEmpty() && !preloader.loadedAdmobId.equals(admobId)) {
                preloader.loadAdmobAd(this, admobId);
            }

            if (AdConfig.facebookStatus == 1 && !facebookId.isEmpty() && !preloader.loadedFacebookId.equals(facebookId)) {
                preloader.loadFacebookAd(this, facebookId);
            }
        }

    }

    private void loadMoreAppList() {
        // The result is discarded; the call runs before AdConfig.currentActivity is read on the
        // next line.
        AdConfig.getInstance(StartActivity.this);
        ArrayList<MoreAppItem> appList = new ArrayList<>();
        SharedPreferences adPreferences = AdConfig.currentActivity.getSharedPreferences("ad_pref", MODE_PRIVATE);
        try {
            // With nothing stored, the empty default makes JSONArray throw, which is caught below
            // and leaves the grid empty. A bad entry stops parsing there but keeps the entries
            // already added.
            JSONArray appsArray = new JSONArray(adPreferences.getString("MORE_APP_SPLASH", ""));
            for(int i = 0; i < appsArray.length(); ++i) {
                JSONObject app = appsArray.getJSONObject(i);
                appList.add(new MoreAppItem(app.getString("app_id"), app.getString("app_name"), app.getString("app_packageName"), app.getString("app_logo"), app.getString("app_status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MoreAppAdapter adapter = new MoreAppAdapter(activity, appList);
        // Called from onCreate on the UI thread, so runOnUiThread runs the task at once.
        runOnUiThread(new AdapterSetupTask(moreAppsGrid, adapter));
        // The click listener gets the same list the adapter shows, so grid positions match list
        // indexes.
        moreAppsGrid.setOnItemClickListener(new MoreAppClickListener(this, appList));
    }

    @Override
    public void onBackPressed() {
        // Only the string "1" sends back to BackActivity. Otherwise a press at 0 s shows the toast
        // and a second press at 1.5 s calls finishAffinity, while one at 2.5 s finds the flag
        // reset and shows the toast again.
        if (AdConfig.showBackScreen.equals("1")) {
            StartActivity.this.startActivity(new Intent(StartActivity.this, BackActivity.class));
            StartActivity.this.finish();
        } else {
            if (exitPending) {
                finishAffinity();
                return;
            }
            exitPending = true;
            Toast.makeText(StartActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
        }
    }

}
