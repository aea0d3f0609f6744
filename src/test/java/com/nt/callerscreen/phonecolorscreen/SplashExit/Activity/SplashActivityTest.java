/*
 * Runs SplashActivity under Robolectric against a local HTTP config server on a free port, which
 * serves a copy of the sample config that tests rewrite case by case. setUp points the
 * "config.server.url" system property at that server and resets the static ad and push fields;
 * tearDown undoes both, because those fields outlive every activity. Server answers are delivered
 * on the main looper, so await() idles it in a polling loop until a condition holds, and next()
 * and shownDialog() build on that. Tests check stored preferences, AdConfig values, the chosen
 * next screen, retry and update dialogs, notification links and the order of interstitial
 * platforms.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;


import com.nt.callerscreen.phonecolorscreen.R;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ads.AdConfig;
import ads.InterstitialAds;
import configserver.ConfigServer;
import push.PushNotifications;

/** The splash as the launcher runs it, against the config-server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Names both the served config file and the app's own preferences file.
     */
    private static final String PKG = "com.nt.callerscreen.phonecolorscreen";
    /**
     * Store link used as the update and install target and as a notification link.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.nt.sample.newapp";

    /**
     * A fresh folder per test keeps rewrites made by serve() from reaching other tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private File config;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File dir = folder.newFolder("config");
        config = new File(dir, PKG + ".json");
        Files.copy(Paths.get("stubs/config", PKG + ".json"), config.toPath());
        // Port 0 lets the system pick a free port; the real port is read back from the server's
        // address.
        server = ConfigServer.start(0, dir);
        // The splash builds its request URL from this property plus "v1/get_app.php", as the first
        // test asserts.
        System.setProperty("config.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        resetStatics();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("config.server.url");
        resetStatics();
    }

    /**
     * Every static the splash writes is set back, so the outcome of one test cannot steer another.
     */
    private static void resetStatics() {
        ADS_SplashActivity.needInternet = false;
        InterstitialAds.instance = null;
        InterstitialAds.listener = null;
        AdConfig.adsStatus = 0;
        AdConfig.showStartScreen = AdConfig.showBackScreen = AdConfig.showExitDialog = AdConfig.showExtraScreen = AdConfig.showAds = "0";
        AdConfig.alternateIndex = 0;
        AdConfig.interstitialCallCount = 0;
        PushNotifications.senderId = null;
        PushNotifications.appId = null;
    }

    /** Rewrites the served config: the sample with these keys changed. */
    private void serve(Object... keysAndValues) throws Exception {
        // Reloads the untouched sample each time, so changes never accumulate: after
        // serve("version_code", 99, ...) a later serve("install_url", ...) restores the sample's
        // version code and changes only install_url.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/config", PKG + ".json")), StandardCharsets.UTF_8));
        // Arguments alternate key, value; an odd count throws on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Files.write(config.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serverUnreachable() throws Exception {
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so requests fail to connect.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("config.server.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
    }

    private void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi NetworkInfo; offline leaves no active network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private SplashActivity launch(String notiUrl) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (notiUrl != null) {
            // The same extra a notification tap supplies; null means a plain launcher start.
            intent.putExtra("NotiUrl", notiUrl);
        }
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Runs the main looper (Volley delivers there) until done holds, for at most about 5 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms sleeps give the network thread time to answer; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent next(final Activity activity) throws InterruptedException {
        // Peeks first so the wait does not consume the intent it waits for.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Dialog shownDialog() throws InterruptedException {
        // Waits until the latest dialog is actually showing, not merely created.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void configFromServerIsStoredAndPicksTheNextScreen() throws Exception {
        SplashActivity splash = launch(null);
        assertEquals(System.getProperty("config.server.url") + "v1/get_app.php", splash.serverUrl);
        // The sample config leads to MainActivity and finishes the splash; the lists, platform
        // sequence and flags land in "ad_pref" and AdConfig.
        assertEquals(MainActivity.class.getName(), target(next(splash)));
        assertTrue(splash.isFinishing());
        SharedPreferences adPref = context.getSharedPreferences("ad_pref", 0);
        assertEquals("com.nt.sample.flashalert", new JSONArray(adPref.getString("MORE_APP_SPLASH", "")).getJSONObject(0).getString("app_packageName"));
        assertEquals("Ringtone Maker", new JSONArray(adPref.getString("MORE_APP_EXIT", "")).getJSONObject(0).getString("app_name"));
        assertEquals("Admob,Facebookaudiencenetwork", adPref.getString("app_adPlatformSequenceInterstitial", ""));
        assertEquals(1, AdConfig.adsStatus);
        assertEquals("1", AdConfig.showBackScreen);
        assertEquals("Flash Alert", AdConfig.getInstance(splash).getAd("Interstitial").title);

        // A second launch with the start-screen flag on goes to StartActivity; AppOpenID1 goes to
        // the app's own preferences, and nativeAdIds slots past those supplied hold "".
        serve("showStartScreen", "1", "AppOpenID1", "open-1", "nativeAdIds", new JSONArray("[\"n0\"]"));
        SplashActivity second = launch(null);
        assertEquals(StartActivity.class.getName(), target(next(second)));
        assertEquals("open-1", context.getSharedPreferences(PKG, 0).getString("AppOpenID1", ""));
        assertEquals("n0", AdConfig.nativeAdIds[0]);
        assertEquals("", AdConfig.nativeAdIds[5]);
    }

    @Test
    public void openTypeFollowsFirstLaunchNewDayAndSameDay() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        // The stored date is kept in Asia/Calcutta days.
        String today = format.format(new Date());
        // Days count in Asia/Calcutta: the device gets a zone whose date differs from it right now
        TimeZone deviceZone = TimeZone.getDefault();
        // Picks a device zone whose date differs from Calcutta's at this moment. At 10:00 in
        // Calcutta it is 16:30 on the previous day at GMT-12, so that zone is used. From 15:30
        // Calcutta time Kiritimati is already a day ahead, so one of the two always differs. A
        // "date" equal to today then proves the code counts in Calcutta time.
        for (String zone : new String[]{"Etc/GMT+12", "Pacific/Kiritimati"}) {
            format.setTimeZone(TimeZone.getTimeZone(zone));
            if (!format.format(new Date()).equals(today)) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
            }
        }
        // The default time zone is JVM-wide, so it is restored however the test ends.
        try {
            SplashActivity first = launch(null);
            next(first);
            // Each of the three launch kinds must yield its own openType value: first launch, same
            // day, and a day after the stored date.
            assertEquals(13421, first.openType);
            SharedPreferences app = context.getSharedPreferences(PKG, 0);
            assertEquals("false", app.getString("firsttime", ""));
            assertEquals(today, app.getString("date", ""));

            SplashActivity again = launch(null);
            next(again);
            assertEquals(87332, again.openType);

            // A stored date in the past makes the next launch count as a new day, after which
            // today's date is written back.
            app.edit().putString("date", "01-Jan-2000").commit();
            SplashActivity newDay = launch(null);
            next(newDay);
            assertEquals(26894, newDay.openType);
            assertEquals(today, app.getString("date", ""));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    @Test
    public void unreachableServerShowsRetryWhoseButtonRestartsTheSplash() throws Exception {
        serverUnreachable();
        // need_internet makes a failed config request block the splash behind the retry dialog.
        context.getSharedPreferences("ad_pref", 0).edit().putBoolean("need_internet", true).commit();
        SplashActivity splash = launch(null);
        Dialog retry = shownDialog();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        retry.findViewById(R.id.retry_buttton).performClick();
        // Retry restarts the splash as a new activity and finishes this one.
        assertEquals(SplashActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashWaitsAndRetriesOnceOnline() throws Exception {
        serverUnreachable();
        context.getSharedPreferences("ad_pref", 0).edit().putBoolean("need_internet", true).commit();
        online(false);
        SplashActivity first = launch(null);
        shownDialog().findViewById(R.id.retry_buttton).performClick(); // still offline: the splash restarts
        // The restarted splash sees no network, so it may not continue and shows the dialog
        // itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertFalse(splash.canContinue);
        shownDialog();
        // Three seconds offline start nothing; one second after going online the splash restarts
        // again, so it rechecks connectivity on the looper.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        online(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(SplashActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        assertNull(shadowOf(first).getNextStartedActivity()); // the finished splash retries no more
    }

    @Test
    public void unreachableServerWithoutNeedInternetGoesOn() throws Exception {
        // Without need_internet an unreachable server does not block: the splash goes on with ads
        // left off.
        serverUnreachable();
        SplashActivity splash = launch(null);
        assertEquals(MainActivity.class.getName(), target(next(splash)));
        assertEquals(0, AdConfig.adsStatus);
    }

    @Test
    public void newerVersionAsksForUpdateAndMovedAppForInstall() throws Exception {
        // A version code above the app's own shows "Update Now" and holds the splash until the
        // button opens update_url.
        serve("version_code", 99, "update_url", PLAY);
        SplashActivity splash = launch(null);
        TextView button = shownDialog().findViewById(R.id.update);
        assertEquals("Update Now", button.getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        button.performClick();
        Intent update = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(PLAY, update.getDataString());

        // Dismissing the old dialog makes shownDialog() wait for the new one instead of returning
        // the one still showing.
        ShadowDialog.getLatestDialog().dismiss();
        // With only install_url changed, the same dialog reads "Install Now" and opens the install
        // link.
        serve("install_url", PLAY + "2");
        SplashActivity moved = launch(null);
        button = shownDialog().findViewById(R.id.update);
        assertEquals("Install Now", button.getText().toString());
        button.performClick();
        assertEquals(PLAY + "2", shadowOf(moved).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationStoreLinkOpensAsView() {
        // A store link from a notification opens as a view intent and finishes the splash, with no
        // next screen after it.
        SplashActivity splash = launch(PLAY);
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PLAY, view.getDataString());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void notificationLinkRules() throws Exception {
        SplashActivity web = launch("https://www.example.org/news");
        Intent tab = shadowOf(web).getNextStartedActivity();
        // A non-store web link opens as an intent pinned to a browser package.
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://www.example.org/news", tab.getDataString());

        online(false);
        // Offline, a notification link only toasts and finishes the splash.
        SplashActivity offline = launch(PLAY);
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(offline.isFinishing());
        online(true);

        // "false" and blank links count as no link, so the normal flow reaches MainActivity.
        for (String noLink : new String[]{"false", "  "}) {
            assertEquals(MainActivity.class.getName(), target(next(launch(noLink))));
        }
    }

    @Test
    public void splashInterstitialWithoutNetworkAdGoesOnAfterTheWalk() throws Exception {
        // With splash_ad on, the splash waits for an interstitial once the config is in. No
        // network ad loads here, so it reaches MainActivity after about four seconds. It opens it
        // exactly once, counts one call and clears the listener.
        serve("splash_ad", true);
        SplashActivity splash = launch(null);
        await(() -> AdConfig.adsStatus == 1);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, AdConfig.interstitialCallCount);
        assertNull(InterstitialAds.listener);
    }

    /** The platforms the splash walks, in order, and how many next screens it opened. */
    private List<String> walk(SplashActivity splash, int showType, String sequence, String alternate) {
        final List<String> walked = new ArrayList<>();
        // Records each platform the splash tries, in order, before the real showAd runs.
        InterstitialAds.instance = new InterstitialAds(splash) {
            @Override
            public void showAd(String platform, Activity activity) {
                walked.add(platform);
                super.showAd(platform, activity);
            }
        };
        // Show type, platform sequence and alternate list are read from these preferences at load
        // time.
        AdConfig.adPreferences.edit().putInt("app_howShowAdInterstitial", showType)
                .putString("app_adPlatformSequenceInterstitial", sequence)
                .putString("app_alernateAdShowInterstitial", alternate).commit();
        SplashActivity.loadInterstitialAd(splash);
        // Every walk, even one that tries no platform, must end with exactly one MainActivity
        // start.
        assertEquals(MainActivity.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        return walked;
    }

    @Test
    public void platformWalkBySequenceOrAlternateAndAdsOff() throws Exception {
        SplashActivity splash = launch(null);
        // Waiting for the first screen ensures the config is stored and ads are on.
        next(splash);
        assertEquals(1, AdConfig.adsStatus);
        // Show type 0 tries the sequence in its stated order.
        assertEquals("[A, B, C]", walk(splash, 0, "A,B,C", "").toString());
        // alternateIndex goes 0 -> 1 before the pick: entry 1 first, then the rest of the sequence
        AdConfig.alternateIndex = 0;
        assertEquals("[B, A, C]", walk(splash, 1, "A,B,C", "A,B,C").toString());
        // Type 1 with an empty alternate list tries nothing, and type 2 tries nothing.
        assertEquals("[]", walk(splash, 1, "A,B,C", "").toString());
        assertEquals("[]", walk(splash, 2, "A,B,C", "A,B,C").toString());
        // With ads off nothing is tried and the alternate index stays put.
        AdConfig.adsStatus = 0;
        int index = AdConfig.alternateIndex;
        assertEquals("[]", walk(splash, 0, "A,B,C", "").toString());
        assertEquals(index, AdConfig.alternateIndex);
        // Five walks, one call each, including those that tried no platform and the one with ads
        // off.
        assertEquals(5, AdConfig.interstitialCallCount);
    }

    @Test
    public void pushSetUpGetsSenderAndAppIdFromTheManifest() throws Exception {
        SplashActivity splash = launch(null);
        // Sender and app id come from the manifest's meta-data; the builder asks for notification
        // display and holds no context.
        assertEquals("REMOTE", PushNotifications.senderId);
        assertEquals("local-push-app", PushNotifications.appId);
        assertEquals(PushNotifications.DisplayOption.Notification, PushNotifications.initBuilder.displayOption);
        assertNull(PushNotifications.initBuilder.context);
        // Also lets the launch reach its next screen before teardown stops the server.
        next(splash);
    }

    @Test
    public void missingPushMetaDataDoesNotStopTheSplash() throws Exception {
        // Removing the meta-data leaves the app id unset, yet the splash still opens MainActivity.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(PKG).applicationInfo.metaData = null;
        SplashActivity splash = launch(null);
        assertNull(PushNotifications.appId);
        assertEquals(MainActivity.class.getName(), target(next(splash)));
    }
}
