/*
 * Tests FailedInterstitial, the activity that ExtraScreenActivity starts when its continue button
 * asks AdConfig for an interstitial. The ad is read from a JSON array stored under CUSTOM_ADS in
 * the "ad_pref" preferences. Control runs from the continue click to a started FailedInterstitial
 * intent, which each test builds into an activity. Closing, backing out of or failing that
 * activity lets the extra screen start CS_HomeActivity, which the tests observe through the extra
 * screen's started-activity queue. The setup resets the static AdConfig fields and
 * FailedInterstitial.animStage because the tests read and change them.
 */
package com.pesonal.adsdk.Interstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;


import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;
import com.nt.callerscreen.phonecolorscreen.R;
import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.ExtraScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import ads.AdConfig;

/** The in-house interstitial, shown when the extra screen's continue asks for an ad. */
@RunWith(RobolectricTestRunner.class)
public class FailedInterstitialTest {
    private ExtraScreenActivity extra;

    @Before
    public void reset() {
        // adsStatus 1 turns ads on, and 0 makes continue skip the ad. interstitialCount counts the
        // ads actually shown.
        AdConfig.adsStatus = 1;
        AdConfig.interstitialCount = 0;
        FailedInterstitial.animStage = 0;
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        // Drops a close listener an earlier test may have left waiting.
        AdConfig.getInstance(any).onAdClosed();
        setAd("4.5", "pkg.ad");
        extra = Robolectric.buildActivity(ExtraScreenActivity.class).setup().get();
    }

    private static void setAd(String rating, String link) {
        // A one-element array holding only the fields the tests check; icon and media are left
        // empty.
        String ad = "[{\"ad_type\":\"Interstitial\",\"icon\":\"\",\"media\":\"\",\"title\":\"Big Game\",\"subtitle\":\"Play it\","
                + "\"rating\":\"" + rating + "\",\"downloads\":\"10K+\",\"link\":\"" + link + "\"}]";
        // commit writes synchronously, so the ad is stored before the next continue click reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_pref", Context.MODE_PRIVATE)
                .edit().putString("CUSTOM_ADS", ad).commit();
    }

    /** Taps continue and opens the interstitial it asks for. */
    private FailedInterstitial showAd() {
        extra.findViewById(R.id.ll_continue).performClick();
        // Taking the started intent here removes it from the queue, so homeOpened afterwards sees
        // only what came after the ad.
        Intent intent = shadowOf(extra).getNextStartedActivity();
        assertEquals(FailedInterstitial.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FailedInterstitial.class, intent).setup().get();
    }

    private String homeOpened() {
        Intent intent = shadowOf(extra).getNextStartedActivity();
        // null means no activity was started since the last check.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Job 7
    @Test
    public void inHouseAdShowsTheConfiguredAdAndCloseContinues() {
        FailedInterstitial ad = showAd();
        assertNull(homeOpened());
        assertEquals("Big Game", text(ad, R.id.native_ad_title));
        assertEquals("Play it", text(ad, R.id.native_ad_social_context));
        assertEquals("4.5", text(ad, R.id.txt_rate));
        assertEquals("10K+", text(ad, R.id.txt_download));
        // The rating text "4.5" also drives the star bar, compared within 0.01.
        assertEquals(4.5f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0.01f);
        assertEquals(1, AdConfig.interstitialCount);

        ad.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals("market://details?id=pkg.ad", shadowOf(ad).getNextStartedActivity().getDataString());
        // With activity checking on, an intent that nothing handles fails, so the second tap takes
        // the no-store path and shows the toast.
        shadowOf(ad.getApplication()).checkActivities(true); // no app store
        ad.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.adPersonalCloseBtn).getVisibility());
        ad.findViewById(R.id.adPersonalCloseBtn).performClick();
        assertTrue(ad.isFinishing());
        // Home opens only after the close tap; it was still null right after the ad appeared.
        assertEquals(CS_HomeActivity.class.getName(), homeOpened());
    }

    @Test
    public void webAdRotatesThreeLayoutsAndOpensItsLink() {
        // An http(s) link selects the rotating web layouts instead of the in-house one.
        setAd("4", "https://ads.example/game");
        // Expected button text for each stage: stages 0 and 2 say "Play Now", stage 1 says "Play
        // Game".
        String[] cta = {"Play Now", "Play Game", "Play Now"};
        for (int stage = 0; stage < 3; stage++) {
            // Each shown ad advances animStage by one; after three it wraps back to 0, as checked
            // after the loop.
            assertEquals(stage, FailedInterstitial.animStage);
            FailedInterstitial ad = showAd();
            assertEquals(cta[stage], text(ad, R.id.native_ad_call_to_action));
            assertEquals(View.GONE, ad.findViewById(R.id.adPersonalCloseBtn).getVisibility());
            // The layout's delayed slides and fades run without error.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // The link is checked once, in the middle layout, where a tap opens an ACTION_VIEW
            // intent for the URL.
            if (stage == 1) {
                ad.findViewById(R.id.native_ad_call_to_action).performClick();
                Intent link = shadowOf(ad).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                assertEquals("https://ads.example/game", link.getDataString());
            }
            ad.findViewById(R.id.ImgClose).performClick();
            assertEquals(CS_HomeActivity.class.getName(), homeOpened());
        }
        assertEquals(0, FailedInterstitial.animStage);
        assertEquals(3, AdConfig.interstitialCount);
    }

    @Test
    public void badRatingOrVanishedAdClosesAtOnceAndStillContinues() {
        // A rating that cannot be read as a number makes the activity finish at once without
        // counting an ad, yet continue still reaches home.
        setAd("four", "pkg.ad");
        FailedInterstitial bad = showAd();
        assertTrue(bad.isFinishing());
        assertEquals(CS_HomeActivity.class.getName(), homeOpened());
        assertEquals(0, AdConfig.interstitialCount);

        extra.findViewById(R.id.ll_continue).performClick();
        Intent intent = shadowOf(extra).getNextStartedActivity();
        // The ad is removed after the intent is started but before the activity is created, so the
        // activity finds no ad when it reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_pref", Context.MODE_PRIVATE)
                .edit().remove("CUSTOM_ADS").commit();
        FailedInterstitial gone = Robolectric.buildActivity(FailedInterstitial.class, intent).setup().get();
        assertTrue(gone.isFinishing());
        assertEquals(CS_HomeActivity.class.getName(), homeOpened());
    }

    @Test
    public void backOnTheAdClosesItAndContinues() {
        FailedInterstitial ad = showAd();
        // Back acts like the close button.
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        assertEquals(CS_HomeActivity.class.getName(), homeOpened());
    }

    @Test
    public void withoutAdsOrWithoutAnAdTheListenerRunsAtOnce() {
        AdConfig.adsStatus = 0;
        extra.findViewById(R.id.ll_continue).performClick();
        assertEquals(CS_HomeActivity.class.getName(), homeOpened());

        AdConfig.adsStatus = 1;
        // An empty array means no ad to show, so continue goes straight home.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_pref", Context.MODE_PRIVATE)
                .edit().putString("CUSTOM_ADS", "[]").commit();
        extra.findViewById(R.id.ll_continue).performClick();
        assertEquals(CS_HomeActivity.class.getName(), homeOpened());
    }
}
