/*
 * Shows the asset images under btnthumb in a two-column grid, and handles taps on them through
 * CallItemClickListener wrapped in RecyclerTouchListener. It places a native ad on creation and
 * loads an interstitial on every onResume. On back it may show that interstitial when ads are
 * enabled.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BackgroundAdapter;

import ads.AdConfig;

import animation.AnimationHelper;

import com.nt.callerscreen.phonecolorscreen.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.screen.CallItemClickListener;

import utils.PreferenceStore;
import utils.RecyclerTouchListener;

public class CS_SelectButtonActivity extends AppCompatActivity {
    public Context context;
    public PreferenceStore prefs;
    public RecyclerView thumbList;
    public BackgroundAdapter thumbAdapter;
    public ArrayList<String> thumbPaths = new ArrayList<>();
    public ArrayList<String> thumbPathList;

    @Override
    public void onBackPressed() {
        // The interstitial is shown only when showAds is "1". The back press runs right away because the
        // close listener does nothing.
        if (AdConfig.showAds.equals("1")) {
            AdConfig.getInstance(this).showInterstitial(this, new AdConfig.AdListener() {
                @Override
                public void onAdClosed() {
                }
            }, "", AdConfig.interstitialPlacement);
        }
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_button);

        RelativeLayout header = findViewById(R.id.rl_anim_header);
        AnimationHelper.animateHeader(this, header);

        AdConfig.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container),"1", AdConfig.nativeAdIds[2], "EFEBEB", "");


        context = this;

        thumbList = findViewById(R.id.rcvcall);
        prefs = new PreferenceStore(this);
        thumbList.setLayoutManager(new GridLayoutManager(this, 2));
        thumbList.setHasFixedSize(true);
        // Cleared before filling, because the list is created once per instance.
        thumbPaths.clear();
        String[] thumbNames = new String[0];
        try {
            // list returns bare file names, so each is prefixed below. If listing throws, the
            // empty array stays and no thumbnails are added.
            thumbNames = getApplicationContext().getResources().getAssets().list("btnthumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String thumbName : thumbNames) {
            // thumbPathList becomes thumbPaths only inside the loop, so with no thumbnails it is
            // still null when handed to the adapter.
            this.thumbPathList = thumbPaths;
            // A file a.png becomes btnthumb/a.png, a path relative to the assets root.
            thumbPaths.add("btnthumb/" + thumbName);
        }
        thumbAdapter = new BackgroundAdapter(this, this.thumbPathList);
        thumbList.setAdapter(thumbAdapter);

        thumbList.addOnItemTouchListener(new RecyclerTouchListener(context, thumbList, new CallItemClickListener(this)));


    }


    @Override
    public void onResume() {
        super.onResume();
        // Loaded again on each resume, ahead of the showInterstitial call in onBackPressed.
        AdConfig.getInstance(this).loadInterstitial(this, AdConfig.interstitialIds[2], "");
    }
}
