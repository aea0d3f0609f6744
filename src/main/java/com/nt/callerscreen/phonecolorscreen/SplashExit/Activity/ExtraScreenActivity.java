package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;
import com.nt.callerscreen.phonecolorscreen.R;

import i.j_2;

import animation.AnimationHelper;

import rating.AppAnalytics;

import ads.AdConfig;

/**
 * Screen with a native ad, a banner, and continue and rate actions. Continue opens CS_HomeActivity
 * through the ad callback.
 */
public class ExtraScreenActivity extends j_2 {

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity by default.
        h.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_screen);

        AdConfig.getInstance(this).loadNativeAd((ViewGroup) findViewById(R.id.native_container),"0", AdConfig.nativeAdIds[1], "EFEBEB", "");
        AnimationHelper.startAnimations(this, (RelativeLayout)findViewById(R.id.rl_anim1),(RelativeLayout)findViewById(R.id.rl_anim2),(RelativeLayout)findViewById(R.id.rl_anim3));
        AnimationHelper.startHeaderAnimation(this, (RelativeLayout)findViewById(R.id.rl_anim_header));
    }

    @Override
    public void onResume() {
        super.onResume();
        AdConfig.getInstance(this).loadBanner(this, AdConfig.adIds[1], "");
    }

    /**
     * View ids other than the two cases below are ignored.
     */
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ll_continue:
                AdConfig.getInstance(this).showAd(this, new AdConfig.Callback() {
                    @Override
                    public void onDone() {
                        // Home opens only inside onDone, so it waits for showAd to call back. This
                        // activity stays on the stack.
                        startActivity(new Intent(ExtraScreenActivity.this, CS_HomeActivity.class));
                    }
                }, "", AdConfig.adPlacement);
                break;
            case R.id.ll_rate:
                AppAnalytics.rateApp(this, getPackageName());
                break;
        }
    }
}
