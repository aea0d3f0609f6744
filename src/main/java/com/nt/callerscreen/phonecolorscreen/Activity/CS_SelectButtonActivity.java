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

/**
 * Two-column grid of button thumbnails listed from the "btnthumb" assets folder.
 */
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
        thumbPaths.clear();
        int i = 0;
        // Starts empty so an IOException from list() yields no thumbnails instead of a null array.
        String[] arr = new String[0];
        try {
            arr = getApplicationContext().getResources().getAssets().list("btnthumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        int n = arr.length;
        while (i < n) {
            String m = arr[i];
            StringBuilder sb8 = new StringBuilder();
            sb8.append("btnthumb/");
            sb8.append(m);
            String sb9 = sb8.toString();
            ArrayList<String> arrayList2 = thumbPaths;
            // thumbPathList is assigned only inside the loop. With an empty folder it stays null,
            // and the adapter receives null.
            this.thumbPathList = arrayList2;
            arrayList2.add(sb9);
            i++;
        }
        thumbAdapter = new BackgroundAdapter(this, this.thumbPathList);
        thumbList.setAdapter(thumbAdapter);

        RecyclerView recyclerView = thumbList;
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new CallItemClickListener(this)));


    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume; onBackPressed shows it.
        AdConfig.getInstance(this).loadInterstitial(this, AdConfig.interstitialIds[2], "");
    }
}
