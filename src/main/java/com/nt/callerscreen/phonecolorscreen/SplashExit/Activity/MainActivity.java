/*
 * A start screen that, on creation, shows a native ad, starts animations on three layouts and sets
 * up five buttons: start, more, share, rate and privacy. Back presses take one of three paths,
 * chosen by connectivity and two AdConfig string flags: open a separate back screen, show a rating
 * and exit dialog, or require a second press within two seconds to exit. The hostActivity field is
 * set to this activity in onCreate, and the click handlers and onBackPressed use it as their
 * context. Each onResume shows a banner and preloads an interstitial, and the start and exit paths
 * later request an interstitial through showInterstitial.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;
import com.nt.callerscreen.phonecolorscreen.R;

import listeners.ExtraScreenAdListener;
import listeners.HomeAdListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import network.NetworkUtils;

import animation.AnimationHelper;

import utils.AppAnalytics;

import helpers.ContentValuesBuilder;

import ads.AdConfig;

public class MainActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener is attached, so every click handler below sees this
     * activity rather than null.
     */
    public Activity hostActivity;
    /**
     * True from a first back press until the 2000 ms reset runs; a second press while it is true
     * exits.
     */
    public boolean backPressedOnce = false;

    /**
     * The back screen flag is checked before the exit dialog flag, so if both are "1" only
     * BackActivity opens; with neither set, or when offline, the double-press rule applies.
     */
    @Override
    public void onBackPressed() {
        if (NetworkUtils.isConnected(hostActivity)) {
            // Only the exact string "1" enables a branch; any other value falls through to the
            // next check.
            if (AdConfig.showBackScreen.equals("1")){
                startActivity(new Intent(MainActivity.this, BackActivity.class));
            } else if (AdConfig.showExitDialog.equals("1")) {
                // A new dialog and new listeners are built on every back press, so no state
                // carries over from a previous dialog.
                final Dialog dialog = new Dialog(this, R.style.MyDialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(R.layout.main_back_dailog);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                ImageView exitYesImage = (ImageView) dialog.findViewById(R.id.img_exit_yes);
                final ImageView star1 = (ImageView) dialog.findViewById(R.id.smile_1);
                final ImageView star2 = (ImageView) dialog.findViewById(R.id.smile_2);
                final ImageView star3 = (ImageView) dialog.findViewById(R.id.smile_3);
                final ImageView star4 = (ImageView) dialog.findViewById(R.id.smile_4);
                final ImageView star5 = (ImageView) dialog.findViewById(R.id.smile_5);

                // Each star sets itself and every lower star to filled images and every higher
                // star to unfilled; for example tapping star3 fills stars 1 to 3 and clears 4 and
                // 5, then shows a thank-you toast. Stars 1 and 2 only redraw, and stars 4 and 5
                // also open the store listing.
                star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_1, star1);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star2);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star3);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star4);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star5);
                    }
                });
                star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_2, star2);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_1, star1);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star3);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star4);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star5);
                    }
                });
                star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_3, star3);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_1, star1);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_2, star2);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star4);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.unfill_1, star5);
                        Toast.makeText(MainActivity.this, "Thank You For given Review..", Toast.LENGTH_LONG).show();
                    }
                });
                star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_4, star4);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_1, star1);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_2, star2);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_3, star3);
                        // Sets star5 back to the unfilled image through the resources, without the
                        // helper the other stars use.
                        star5.setImageDrawable(getResources().getDrawable(R.drawable.unfill_1));
                        // The market URI is built from this app's own package name, so it targets
                        // this app's listing; if no installed app can open it, the
                        // ActivityNotFoundException is caught and a toast is shown.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                star5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_5, star5);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_1, star1);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_2, star2);
                        ContentValuesBuilder.setImage(MainActivity.this, R.drawable.fill_3, star3);
                        star4.setImageDrawable(getResources().getDrawable(R.drawable.fill_4));
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // Dismisses the dialog first, then starts ThankYouActivity and requests an
                // interstitial; the listener's onAdClosed is empty, so closing the ad triggers
                // nothing more.
                exitYesImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint({"NewApi"})
                    public void onClick(View view) {
                        dialog.dismiss();
                        startActivity(new Intent(MainActivity.this, ThankYouActivity.class));
                        AdConfig.getInstance(MainActivity.this.hostActivity).showInterstitial(MainActivity.this.hostActivity, new AdConfig.AdListener() {
                            @Override
                            public void onAdClosed() {

                            }
                        }, "", AdConfig.interstitialPlacement);
                    }
                });
                dialog.show();
            }
            else {
                // First press arms the flag and shows a toast; a second press before the reset
                // calls finishAffinity. For example, presses at 0 s and 1.5 s exit, while a press
                // at 2.5 s only arms the flag again.
                if (backPressedOnce) {
                    finishAffinity();
                    return;
                }
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // One reset is posted for each arming press and always clears the flag after 2000
                // ms, whichever press armed it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }

        } else {
            // Offline, the ad flags are not consulted at all and only the double-press exit is
            // used.
            if (backPressedOnce) {
                finishAffinity();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread here because onBackPressed runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homeee);

        hostActivity = this;

        AdConfig adConfig = AdConfig.getInstance(this);
        ViewGroup adPlaceholder = findViewById(R.id.native_ad_container);
        // Fills the native_ad_container view; AdConfig.nativeAdIds must have at least two entries
        // because index 1 is read.
        adConfig.showNativeAd(adPlaceholder, "0", AdConfig.nativeAdIds[1], "EFEBEB", "");

        RelativeLayout rl_anim1 = (RelativeLayout) findViewById(R.id.rl_anim1);
        RelativeLayout rl_anim2 = (RelativeLayout) findViewById(R.id.rl_anim2);
        RelativeLayout rl_anim3 = (RelativeLayout) findViewById(R.id.rl_anim3);
        // The three layouts are passed in this order, and all of them must exist in
        // activity_homeee or a null view reaches the helper.
        AnimationHelper.startAnimations(this, rl_anim1, rl_anim2, rl_anim3);


        findViewById(R.id.img_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When NetworkUtils.canProceed fails the tap does nothing, with no toast, unlike
                // the more and privacy buttons.
                if (NetworkUtils.canProceed(hostActivity)) {
                    // The next activity is started before showInterstitial is called, and the
                    // listener is built from this activity, so any follow-up on ad close is up to
                    // ExtraScreenAdListener or HomeAdListener.
                    if (AdConfig.showExtraScreen.equals("1")){
                        startActivity(new Intent(MainActivity.this, ExtraScreenActivity.class));
                        AdConfig.getInstance(MainActivity.this).showInterstitial(MainActivity.this, new ExtraScreenAdListener(MainActivity.this), "", AdConfig.interstitialPlacement);
                    }
                    else{
                        startActivity(new Intent(MainActivity.this, CS_HomeActivity.class));
                        AdConfig.getInstance(MainActivity.this).showInterstitial(MainActivity.this, new HomeAdListener(MainActivity.this), "", AdConfig.interstitialPlacement);
                    }
                }
            }
        });

        findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(hostActivity)) {
                    String url = "https://play.google.com/store/apps/developer?id=Example+Studio";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Any exception from starting the view intent is caught, not only
                    // ActivityNotFoundException, and reported with the same toast.
                    try {
                        hostActivity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(hostActivity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(hostActivity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share to social media
                if (NetworkUtils.canProceed(hostActivity)) {

                    // The banner drawable is decoded, written to the app's external cache, and
                    // shared as an image stream alongside a store link text.
                    Bitmap bitmap = BitmapFactory.decodeResource(hostActivity.getResources(), R.drawable.banner);
                    // A fixed file name is used, so each share overwrites the previous file
                    // instead of adding new ones.
                    File file = new File(hostActivity.getExternalCacheDir() + "/" + "banner" + ".jpg");
                    FileOutputStream fileOutputStream;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        // The quality value 100 has no effect for PNG, which is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.nt.callerscreen.phonecolorscreen&hl=en");
                        Uri photoURI;
                        // From API 23 a content URI comes from FileProvider with the authority
                        // packageName + ".provider", which must match a provider declared for the
                        // app; older devices get a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            photoURI = FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".provider", file);
                        } else {
                            photoURI = Uri.fromFile(file);
                        }
                        share.putExtra(Intent.EXTRA_STREAM, photoURI);
                        hostActivity.startActivity(Intent.createChooser(share, "Share Image using"));
                    } catch (Exception e) {
                        // Any failure while writing the file or building the URI is rethrown
                        // unchecked, out of the click handler.
                        throw new RuntimeException(e);
                    }
                }
            }
        });

        findViewById(R.id.img_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the store here goes straight to AppAnalytics.openStore with no
                // connectivity check.
                AppAnalytics.openStore(MainActivity.this.hostActivity, MainActivity.this.getPackageName());
            }
        });

        findViewById(R.id.img_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection WebActivity is not started and only a toast is shown.
                if (NetworkUtils.isConnected(hostActivity)) {
                        hostActivity.startActivity(new Intent(hostActivity, WebActivity.class));
                } else {
                    Toast.makeText(hostActivity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Ads here use this as the context, which is the same object hostActivity holds once onCreate
     * has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the banner reloads and the ad is preloaded again
        // each time. bannerIds must hold index 1 and interstitialIds index 5.
        AdConfig.getInstance(this).showBanner(this, AdConfig.bannerIds[1], "");
        AdConfig.getInstance(this).loadInterstitial(this, AdConfig.interstitialIds[5],"");
    }
}
