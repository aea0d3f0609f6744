/*
 * Drives the splash-exit screens through Robolectric the way a user would: each test builds an
 * activity, clicks its views or presses back, then reads the started intents, toasts and dialogs
 * back from Robolectric shadows. Static flags in AdConfig and the "ad_pref" preferences decide
 * which screen each action opens. reset() clears them before every test, and each test sets only
 * the flags it needs before building its activity. The helpers turn the shadow's queue of started
 * intents into class names or data strings. They also read which drawable resource a dialog's
 * ImageView was set from.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;


import com.nt.callerscreen.phonecolorscreen.Activity.CS_HomeActivity;
import com.nt.callerscreen.phonecolorscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ads.AdConfig;

/** Start, main, extra, exit, web and thank-you screens, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Toast that the start and main screens show on a first back press; tests compare it exactly.
     */
    private static final String BACK_AGAIN = "Please click BACK again to exit";

    @Before
    public void reset() {
        // The AdConfig fields are static and outlive any activity, so a flag set by one test would
        // otherwise change the navigation of the next.
        AdConfig.showStartScreen = "0";
        AdConfig.showBackScreen = "0";
        AdConfig.showExitDialog = "0";
        AdConfig.showExtraScreen = "0";
        AdConfig.adsStatus = 0;
        // commit() writes synchronously, so the cleared preferences are in place before the next
        // activity reads its app lists.
        prefs().edit().clear().commit();
    }

    private static android.content.SharedPreferences prefs() {
        // The preferences file the screens read their app lists from; tests put MORE_APP_SPLASH
        // and MORE_APP_EXIT here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
    }

    /**
     * Builds one JSON app entry whose id, name and package all come from n: app("b") gives the
     * name "App b" and the package "pkg.b", and a click on that entry then opens a store intent
     * carrying "pkg.b".
     */
    static String app(String n) {
        return "{\"app_id\":\"" + n + "\",\"app_name\":\"App " + n + "\",\"app_packageName\":\"pkg." + n
                + "\",\"app_logo\":\"\",\"app_status\":\"1\"}";
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screens' connectivity check report offline for the rest
        // of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static Intent next(Activity activity) {
        // Pops the intent off the shadow's queue, so each call consumes one started activity and
        // returns null once none is left; tests rely on this to prove nothing further was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Activity activity) {
        Intent intent = next(activity);
        // Returns null when nothing was started; an implicit intent without a component would
        // throw here, so it is used only where an explicit screen is expected.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static int shown(Dialog dialog, int id) {
        // Yields the resource id the ImageView's drawable was created from, so a smiley's fill
        // state can be compared with R.drawable ids.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // Job 1
    @Test
    public void startScreenListsSplashAppsAndOpensMain() {
        // Two entries let the test check the second cell by its name and by its click.
        prefs().edit().putString("MORE_APP_SPLASH", "[" + app("a") + "," + app("b") + "]").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        GridView grid = start.findViewById(R.id.grid_More_Apps);
        assertEquals(2, grid.getAdapter().getCount());
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvAppName);
        assertEquals("App b", name.getText().toString());

        // A click at position 1 opens the store for the second entry's package.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=pkg.b", next(start).getDataString());
        // With every flag at "0", the start button leads straight to MainActivity.
        start.findViewById(R.id.img_s_start).performClick();
        assertEquals(MainActivity.class.getName(), started(start));
    }

    @Test
    public void startScreenGridStaysEmptyOrStopsAtABrokenEntry() {
        // With no MORE_APP_SPLASH key at all the grid is empty rather than failing.
        StartActivity missing = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(0, ((GridView) missing.findViewById(R.id.grid_More_Apps)).getAdapter().getCount());

        prefs().edit().putString("MORE_APP_SPLASH", "not json").commit();
        StartActivity broken = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(0, ((GridView) broken.findViewById(R.id.grid_More_Apps)).getAdapter().getCount());

        // The middle entry lacks most fields; a count of 1 shows that parsing keeps the entries
        // before the broken one and drops it and every entry after it, so "c" never appears.
        prefs().edit().putString("MORE_APP_SPLASH", "[" + app("a") + ",{\"app_id\":\"b\"}," + app("c") + "]").commit();
        StartActivity partial = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(1, ((GridView) partial.findViewById(R.id.grid_More_Apps)).getAdapter().getCount());
    }

    @Test
    public void startScreenBackLeavesOnSecondPressWithinTwoSecondsOrOpensBackScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertEquals(BACK_AGAIN, ShadowToast.getTextOfLatestToast());
        // Advancing two seconds lets the window lapse, so the next press acts as a first press
        // again and only toasts; the press right after it finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        start.onBackPressed();
        assertFalse(start.isFinishing());
        start.onBackPressed();
        assertTrue(start.isFinishing());

        // With the back-screen flag set, a single press opens BackActivity and finishes the start
        // screen.
        AdConfig.showBackScreen = "1";
        StartActivity withBack = Robolectric.buildActivity(StartActivity.class).setup().get();
        withBack.onBackPressed();
        assertEquals(BackActivity.class.getName(), started(withBack));
        assertTrue(withBack.isFinishing());
    }

    // Job 2
    @Test
    public void mainButtonsOpenHomeDeveloperPageShareStoreAndPrivacy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_start).performClick();
        assertEquals(CS_HomeActivity.class.getName(), started(main));

        main.findViewById(R.id.img_more).performClick();
        assertTrue(next(main).getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        // Share wraps a send intent in a chooser whose stream is a FileProvider URI for banner.jpg
        // in the external cache; the file must already hold data when the chooser is built.
        main.findViewById(R.id.img_share).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.nt.callerscreen.phonecolorscreen.provider/external_cache/banner.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(main.getExternalCacheDir(), "banner.jpg").length() > 0);

        // Rate points the store at the app's own package; privacy opens the in-app web screen.
        main.findViewById(R.id.img_rate).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), next(main).getDataString());
        main.findViewById(R.id.img_privacy).performClick();
        assertEquals(WebActivity.class.getName(), started(main));
    }

    @Test
    public void mainStartGoesToExtraScreenByFlagAndNowhereOffline() {
        // The extra-screen flag routes the start button to ExtraScreenActivity instead of home.
        AdConfig.showExtraScreen = "1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_start).performClick();
        assertEquals(ExtraScreenActivity.class.getName(), started(main));

        offline();
        main.findViewById(R.id.img_start).performClick();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        // Clearing toasts between the clicks proves that the privacy click shows its own offline
        // toast, and the null intent shows that neither click started anything.
        ShadowToast.reset();
        main.findViewById(R.id.img_privacy).performClick();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    // Job 3
    @Test
    public void mainBackExitDialogYesOpensThankYou() {
        // With only the exit-dialog flag set, back shows the exit dialog; yes dismisses it and
        // opens ThankYouActivity.
        AdConfig.showExitDialog = "1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_exit_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ThankYouActivity.class.getName(), started(main));
    }

    @Test
    public void exitDialogSmileysFillUpToTheTappedOne() {
        AdConfig.showExitDialog = "1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping smiley n fills smileys 1..n with their own drawables and resets later ones to
        // unfill_1.
        dialog.findViewById(R.id.smile_2).performClick();
        assertEquals(R.drawable.fill_1, shown(dialog, R.id.smile_1));
        assertEquals(R.drawable.fill_2, shown(dialog, R.id.smile_2));
        assertEquals(R.drawable.unfill_1, shown(dialog, R.id.smile_3));

        dialog.findViewById(R.id.smile_3).performClick();
        assertEquals("Thank You For given Review..", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fill_3, shown(dialog, R.id.smile_3));
        // next() pops only once, so a null here also proves that neither the smile_2 nor the
        // smile_3 tap opened anything; a tap of 3 or lower only thanks the user.
        assertNull(next(main));

        // Taps on 4 and 5 each open the store page for the app.
        dialog.findViewById(R.id.smile_4).performClick();
        assertEquals(R.drawable.fill_4, shown(dialog, R.id.smile_4));
        assertEquals(R.drawable.unfill_1, shown(dialog, R.id.smile_5));
        assertEquals("market://details?id=" + main.getPackageName(), next(main).getDataString());
        dialog.findViewById(R.id.smile_5).performClick();
        assertEquals(R.drawable.fill_5, shown(dialog, R.id.smile_5));
        assertEquals("market://details?id=" + main.getPackageName(), next(main).getDataString());
    }

    @Test
    public void mainBackPrefersBackScreenThenDoubleBackAndAlwaysDoubleBackOffline() {
        // With both flags set, the back screen wins and no dialog is even created.
        AdConfig.showBackScreen = "1";
        AdConfig.showExitDialog = "1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(BackActivity.class.getName(), started(main));
        assertNull(ShadowDialog.getLatestDialog());

        // Offline, both flags are ignored and back falls back to the two-press exit: a toast, then
        // an immediate second press finishes.
        offline();
        main.onBackPressed();
        assertNull(next(main));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(BACK_AGAIN, ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainBackWithNoFlagsLeavesOnlyWithinTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(BACK_AGAIN, ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // Job 4
    @Test
    public void extraScreenContinueOpensHomeAndRateOpensStore() {
        // The extra screen has no exit steps: back finishes it directly.
        ExtraScreenActivity extra = Robolectric.buildActivity(ExtraScreenActivity.class).setup().get();
        extra.findViewById(R.id.ll_continue).performClick();
        assertEquals(CS_HomeActivity.class.getName(), started(extra));
        extra.findViewById(R.id.ll_rate).performClick();
        assertEquals("market://details?id=" + extra.getPackageName(), next(extra).getDataString());
        extra.onBackPressed();
        assertTrue(extra.isFinishing());
    }

    // Job 5
    @Test
    public void backScreenListsExitAppsAndItsDialogLeadsOnOrOut() {
        // The back screen lists apps from MORE_APP_EXIT instead of the splash list.
        prefs().edit().putString("MORE_APP_EXIT", "[" + app("x") + "," + app("y") + "]").commit();
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        GridView grid = back.findViewById(R.id.gvAppList);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=pkg.x", next(back).getDataString());

        // Back here opens a rating dialog instead of finishing; its smileys fill and open the
        // store like the main exit dialog's.
        back.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(back.isFinishing());
        dialog.findViewById(R.id.smile_4).performClick();
        assertEquals(R.drawable.fill_3, shown(dialog, R.id.smile_3));
        assertEquals(R.drawable.fill_4, shown(dialog, R.id.smile_4));
        assertEquals("market://details?id=" + back.getPackageName(), next(back).getDataString());
        dialog.findViewById(R.id.img_exit_yes).performClick();
        Intent thanks = next(back);
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        // Built from the real intent; the thank-you screen closes itself once two seconds of
        // looper time pass.
        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class, thanks).setup().get();
        assertFalse(thankYou.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(thankYou.isFinishing());
    }

    @Test
    public void backDialogNoReturnsToTheScreenTheFlagNames() {
        // "No" returns to MainActivity while the start-screen flag is "0" and to StartActivity
        // when it is "1", finishing the back screen.
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        back.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_exit_no).performClick();
        assertEquals(MainActivity.class.getName(), started(back));
        assertTrue(back.isFinishing());

        AdConfig.showStartScreen = "1";
        BackActivity again = Robolectric.buildActivity(BackActivity.class).setup().get();
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_exit_no).performClick();
        assertEquals(StartActivity.class.getName(), started(again));
    }

    // Job 6
    @Test
    public void webScreenLoadsPrivacyPageAndHandsOtherSchemesOut() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView view = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://privacy-policy.example/", shadowOf(view).getLastLoadedUrl());
        // https links stay in the WebView (false) and start nothing; other schemes are claimed
        // (true) and handed out as ACTION_VIEW.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://privacy-policy.example/more"));
        assertNull(next(web));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@example.com"));
        Intent out = next(web);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:help@example.com", out.getDataString());
        // With activity checking on, starting an intent that nothing resolves fails; the client
        // must keep that failure from escaping and still claim the URL.
        shadowOf(web.getApplication()).checkActivities(true); // no app takes this scheme
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "nowhere:x"));
    }
}
