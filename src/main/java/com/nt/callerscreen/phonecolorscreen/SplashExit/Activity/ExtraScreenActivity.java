/*
 * Shows an intermediate screen with a native ad, entry animations and a banner, then leads on to
 * CS_HomeActivity or the store. The native ad and animations are set up once in onCreate, while
 * the banner is requested on every resume. onClick dispatches by view id: ll_continue opens home
 * once the interstitial closes, ll_rate opens the store page, and other ids do nothing.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;
import com.nt.callerscreen.phonecolorscreen.R;

import androidx.appcompat.app.AppCompatActivity;

import animation.AnimationHelper;

import utils.AppAnalytics;

import ads.AdConfig;

public class ExtraScreenActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // super is not called; with no callbacks registered the dispatcher finishes this activity.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_screen);

        AdConfig.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container),"0", AdConfig.nativeAdIds[1], "EFEBEB", "");
        AnimationHelper.startAnimations(this, (RelativeLayout)findViewById(R.id.rl_anim1),(RelativeLayout)findViewById(R.id.rl_anim2),(RelativeLayout)findViewById(R.id.rl_anim3));
        AnimationHelper.animateHeader(this, (RelativeLayout)findViewById(R.id.rl_anim_header));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from the store or from the home screen
        // requests the banner again.
        AdConfig.getInstance(this).showBanner(this, AdConfig.bannerIds[1], "");
    }

    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ll_continue:
                AdConfig.getInstance(this).showInterstitial(this, new AdConfig.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Home opens only inside onAdClosed, so it waits for the ad to close. This
                        // activity stays on the stack.
                        startActivity(new Intent(ExtraScreenActivity.this, CS_HomeActivity.class));
                    }
                }, "", AdConfig.interstitialPlacement);
                break;
            case R.id.ll_rate:
                AppAnalytics.openStore(this, getPackageName());
                break;
        }
    }
}
