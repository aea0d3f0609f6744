/*
 * Shows a full-screen house ad built from AdConfig's "Interstitial" data, choosing one of three
 * layouts and entrance animations from the static animStage. animStage advances 0→1→2→0 across
 * successive shows. Links containing "http" get a web-style card opened through
 * AnimationHelper.openLink; other values show store details and go to AppAnalytics.openStore. Each
 * close path (back press, close icon, close button, missing data, or any exception while binding)
 * finishes the activity and then calls onAdClosed. AdConfig.interstitialCount grows only when
 * binding completes.
 */
package com.pesonal.adsdk.Interstitial;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nt.callerscreen.phonecolorscreen.R;
import com.pesonal.adsdk.AppOpenManager;

import androidx.appcompat.app.AppCompatActivity;

import listeners.SlideEndListener;
import listeners.ZoomEndListener;

import animation.AnimationHelper;

import ads.AdConfig;
import ads.AdData;
import utils.AppAnalytics;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

public class FailedInterstitial extends AppCompatActivity {
    public String adUrl;
    public AdData adData;
    public TextView titleView, socialContextView, ctaView, downloadView, rateView;
    public LinearLayout closeButton, userCountLayout, playStoreLayout;
    public ImageView mediaImage;
    public RatingBar ratingBar;
    /**
     * Static, so it survives between instances; 0 selects cust_int, 1 cust_int1, 2 cust_int2, each
     * with its own animation branch below.
     */
    public static int animStage = 0;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
        // Reports the close after finishing so the ad flow can continue.
        AdConfig.getInstance(this).onAdClosed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cust_int);
        // The contains check keeps the simple class name from being added twice on repeated shows.
        if (!AppOpenManager.activityNames.contains(getClass().getSimpleName()))
            AppOpenManager.activityNames.add(getClass().getSimpleName());

        // This replaces the layout set just above, so view lookups below use the stage's layout.
        if (animStage == 2)
            setContentView(R.layout.cust_int2);
        else if (animStage == 1)
            setContentView(R.layout.cust_int1);
        else
            setContentView(R.layout.cust_int);

        // A null result skips all binding and closes immediately in the else branch.
        adData = AdConfig.getInstance(this).getAd("Interstitial");

        if (adData != null) {
            // Binding sits in a try because a layout missing one of these IDs, a non-numeric
            // rating, or a null link throws, and the catch then closes the ad instead of leaving a
            // broken screen.
            try {
                mediaImage = (ImageView) findViewById(R.id.native_ad_media);
                titleView = (TextView) findViewById(R.id.native_ad_title);
                socialContextView = (TextView) findViewById(R.id.native_ad_social_context);
                rateView = (TextView) findViewById(R.id.txt_rate);
                downloadView = (TextView) findViewById(R.id.txt_download);
                ctaView = (TextView) findViewById(R.id.native_ad_call_to_action);
                closeButton = (LinearLayout) findViewById(R.id.adPersonalCloseBtn);
                userCountLayout = (LinearLayout) findViewById(R.id.userCount);
                playStoreLayout = (LinearLayout) findViewById(R.id.adPersonalLlPlayStore);

                ratingBar = (RatingBar) findViewById(R.id.ad_stars);

                 Glide.with(this).load(adData.iconUrl).apply(new RequestOptions()).into
                        ((ImageView) findViewById(R.id.native_ad_icon));

                 Glide.with(this).load(adData.mediaUrl).apply(new RequestOptions()).into(mediaImage);
                titleView.setText(adData.title);
                socialContextView.setText(adData.subtitle);
                rateView.setText(adData.rating);


                // rating is a string; "4.5" becomes 4.5f, while text like "" throws
                // NumberFormatException into the catch.
                ratingBar.setRating(Float.parseFloat(adData.rating));

                downloadView.setText(adData.downloads);

                adUrl = adData.link;


                if (adUrl.contains("http")){
                    userCountLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    playStoreLayout.setVisibility(View.GONE);
                    if (animStage == 1) {
                        ctaView.setText("Play Game");
                    } else {
                        ctaView.setText("Play Now");
                    }
                }else {
                    userCountLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    playStoreLayout.setVisibility(View.VISIBLE);
                    if (animStage == 1) {
                        ctaView.setText("Install");
                    } else {
                        ctaView.setText("Download");
                    }
                }


                if (animStage == 2) {
                    // Stage 2 wraps the cycle back to 0 for the next show.
                    animStage = 0;
                    slideInNear(findViewById(R.id.llcus3), 2000);
                    // After one second the containers fade in; FadeIn makes each visible only when
                    // its fade ends.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            FadeIn(findViewById(R.id.llPersonalAd));

                            FadeIn(findViewById(R.id.main));

                            FadeIn(findViewById(R.id.aa));

                            adUrl = adData.link;
                            if (adUrl.contains("http")) {
                                FadeIn(findViewById(R.id.querkaText));
                            } else {
                                FadeIn(findViewById(R.id.adPersonalLlPlayStore));
                            }

                            FadeIn(findViewById(R.id.adPersonalLlCloseInstallBtns));

                        }
                    }, 1000);
                } else if (animStage == 1) {
                    // Stage 1 moves to 2 for the next show.
                    animStage++;
                    final View viewToAnimate = findViewById(R.id.native_ad_icon);
                    final Animation zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
                    zoomInAnimation.setFillAfter(true);
                    viewToAnimate.startAnimation(zoomInAnimation);

                    View topCard = findViewById(R.id.cvTopAd);
                    // Y runs from 1.5 times the view's own height below its place back to 0, so
                    // the icon rises into position over 2000 ms.
                    Animation slideInNear = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0);
                    slideInNear.setDuration(2000);
                    slideInNear.setFillAfter(true);
                    // ZoomEndListener receives the icon view and is invoked when this slide
                    // finishes.
                    slideInNear.setAnimationListener(new ZoomEndListener(this, viewToAnimate));
                    slideInNear.setFillEnabled(true);
                    viewToAnimate.startAnimation(slideInNear);
                    slideInNear(topCard, 2000);

                    adUrl = adData.link;
                    if (adUrl.contains("http")) {
                        findViewById(R.id.querkaText).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.querkaText).setVisibility(View.GONE);
                    }

                    // 2200 ms lets the 2000 ms slides finish before the buttons fade in.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            FadeIn(findViewById(R.id.aa));

                            FadeIn(findViewById(R.id.adPersonalLlCloseInstallBtnsCenter));
                        }
                    }, 2200);
                } else {
                    // Stage 0 moves to 1 for the next show.
                    animStage++;

                    final View viewToAnimate1 = findViewById(R.id.native_ad_icon);
                    // A fromY of -2f starts the icon two of its heights above its place, so it
                    // drops in over 1000 ms.
                    Animation slideInFar = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -2f, Animation.RELATIVE_TO_SELF, 0);
                    slideInFar.setDuration(1000);
                    slideInFar.setFillAfter(true);
                    slideInFar.setAnimationListener(new SlideEndListener(this, viewToAnimate1));
                    slideInFar.setFillEnabled(true);
                    viewToAnimate1.startAnimation(slideInFar);

                    // After 800 ms the remaining views rise in with staggered durations (600 to
                    // 1600 ms), so the title lands first and the close/install row last.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            slideInFar(findViewById(R.id.native_ad_title), 600);
                            slideInFar(findViewById(R.id.banner), 1000);
                            slideInFar(findViewById(R.id.native_ad_social_context), 1200);
                            adUrl = adData.link;
                            if (adUrl.contains("http")) {
                                slideInFar(findViewById(R.id.querkaText), 900);
                            } else {
                                slideInFar(findViewById(R.id.userCount), 800);
                                slideInFar(findViewById(R.id.adPersonalLlPlayStore), 1400);
                            }
                            slideInFar(findViewById(R.id.adPersonalLlCloseInstallBtns), 1600);
                        }
                    }, 800);
                }

                findViewById(R.id.native_ad_call_to_action).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The link is re-read on each tap, so the branch follows the current ad
                        // data.
                        adUrl = adData.link;
                        if (adUrl.contains("http")) {
                            AnimationHelper.openLink(FailedInterstitial.this,  adData.link);
                        } else {
                            AppAnalytics.openStore(FailedInterstitial.this, adUrl);
                        }
                    }
                });

                // The close icon is wired in every case, including the "http" case where
                // closeButton is hidden.
                findViewById(R.id.ImgClose).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        FailedInterstitial.this.finish();
                        AdConfig.getInstance(FailedInterstitial.this).onAdClosed();
                    }
                });

                closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        FailedInterstitial.this.finish();
                        AdConfig.getInstance(FailedInterstitial.this).onAdClosed();
                    }
                });
                // Counted only after every view bound without throwing.
                AdConfig.interstitialCount++;
            } catch (Exception e) {
                finish();
                AdConfig.getInstance(this).onAdClosed();
            }
        } else {
            finish();
            AdConfig.getInstance(this).onAdClosed();
        }

    }

    /**
     * The view stays in its layout visibility during the fade and is set VISIBLE only in
     * onAnimationEnd.
     */
    public void FadeIn(final View a) {
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        a.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                a.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Slides a view up from five of its own heights below its place over time milliseconds, and
     * fillAfter holds it at the final position.
     */
    public void slideInFar(final View a, int time) {

        Animation slideInFar = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 5f, Animation.RELATIVE_TO_SELF, 0);
        slideInFar.setDuration(time);
        slideInFar.setFillAfter(true);
        slideInFar.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


                // Made visible as the slide starts, so the view is seen travelling in from its
                // offset rather than popping in at the end.
                a.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        slideInFar.setFillEnabled(true);
        a.startAnimation(slideInFar);

    }

    /**
     * Same as slideInFar but starting only 1.5 of the view's heights below, for a shorter travel.
     */
    public void slideInNear(final View a, int time) {
        Animation slideInNear = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0);
        slideInNear.setDuration(time);
        slideInNear.setFillAfter(true);
        slideInNear.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


                // Visible from the first frame so the upward slide is shown.
                a.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        slideInNear.setFillEnabled(true);
        a.startAnimation(slideInNear);
    }

}
