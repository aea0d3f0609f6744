/*
 * Drives the background flow end to end under Robolectric. The flow runs from the home screen into
 * CS_BackgroundActivity, where a theme is chosen from a list or a picture from the gallery. It
 * continues into CS_BackgroundPreviewActivity, with its ringtone, vibration, torch blinking and
 * accept and decline buttons. Through the apply dialog, it ends by applying to all contacts or,
 * through CS_ContactListActivity, to chosen ones. Results are read back from the
 * "phonecolorscreen" and "VideoSave" preference files that the app writes. Rows answers the media
 * and contacts queries with rows that each test sets.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import static com.nt.callerscreen.phonecolorscreen.Activity.HomeScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.callerscreen.phonecolorscreen.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundFlowTest {
    /** The host's provider: answers every query with the test's rows; all files are audio. */
    public static class Rows extends ContentProvider {
        /**
         * Static, so rows set by one test remain for the next until replaced; every query returns
         * all of them as columns of the caller's projection, whatever the URI or selection.
         */
        static Object[][] rows = {};

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows) c.addRow(row);
            return c;
        }
        public String getType(Uri u) { return "audio/ogg"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; these are the files the app writes, so the tests check its stored
     * settings directly.
     */
    final SharedPreferences prefs = app.getSharedPreferences("phonecolorscreen", 0);
    final SharedPreferences videoSave = app.getSharedPreferences("VideoSave", 0);
    Intent opened; // the preview's contact list request

    @Before
    public void sounds() {
        // Gives every media source a ten-minute duration and no preparation delay, so the
        // preview's ringtone can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    static void tap(RecyclerView rv, int position) {
        // Runs pending layout first, so the row exists before it is looked up.
        idle();
        View row = rv.getLayoutManager().findViewByPosition(position);
        // Touches the row's centre, and the down and up events 20 ms apart form one tap for the
        // list's touch listener.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    CS_BackgroundActivity backgrounds() {
        home().findViewById(R.id.ivBackgraound).performClick();
        // The home click only records the started intent, so the test launches the background
        // activity from it.
        return Robolectric.buildActivity(CS_BackgroundActivity.class, last()).setup().get();
    }

    ActivityController<CS_BackgroundPreviewActivity> preview() {
        tap(backgrounds().findViewById(R.id.rvBackground), 0);
        return Robolectric.buildActivity(CS_BackgroundPreviewActivity.class, last());
    }

    void assertSaved(String bgTheme, boolean boolTheme) {
        // The saved picture is kept in a private directory named after the app name followed by
        // "tempSave".
        File saved = new File(app.getDir(app.getString(R.string.app_name) + "tempSave", 0), "tempImage.jpg");
        assertTrue(saved.length() > 0);
        assertEquals(saved.getAbsolutePath(), prefs.getString("bgThemePath", null));
        assertEquals(bgTheme, prefs.getString("bgTheme", null));
        // The default is the opposite of the expected value, so a missing key fails the check.
        assertEquals(boolTheme, prefs.getBoolean("boolTheme", !boolTheme));
        assertTrue(prefs.getBoolean("defaultCheck", false));
    }

    @Test
    public void themeTapSavesTheImageAndOpensPreview() throws Exception {
        // The second theme asset, because tapping row 1 must pick it; the list follows the asset
        // listing's order and length.
        String theme = "theme/" + app.getAssets().list("theme")[1];
        RecyclerView rv = backgrounds().findViewById(R.id.rvBackground);
        assertEquals(app.getAssets().list("theme").length, rv.getAdapter().getItemCount());
        tap(rv, 1);
        // A theme from assets is stored with its asset path as bgTheme and with boolTheme false.
        assertSaved(theme, false);
        Intent preview = last();
        assertEquals(CS_BackgroundPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(theme, preview.getStringExtra("OffLineUri"));
    }

    CS_BackgroundActivity pick(Uri picked, int result) {
        CS_BackgroundActivity bg = backgrounds();
        bg.findViewById(R.id.ivPickGallery).performClick();
        IntentForResult pick = lastForResult(bg);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Returns the picked URI as the gallery would; the activity then finishes with the
        // expected result code.
        shadowOf(bg).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(bg.isFinishing());
        assertEquals(result, shadowOf(bg).getResultCode());
        return bg;
    }

    @Test
    public void galleryPictureIsSavedAndEndsOk() throws Exception {
        File png = new File(app.getFilesDir(), "picked.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Every media query now answers with this one path, the file just written.
        Rows.rows = new Object[][]{{png.getAbsolutePath()}};
        Robolectric.setupContentProvider(Rows.class, "media");
        pick(Uri.parse("content://media/external/images/media/7"), Activity.RESULT_OK);
        // A gallery pick stores the content URI itself as bgTheme, with boolTheme true.
        assertSaved("content://media/external/images/media/7", true);
    }

    @Test
    public void unreadablePictureGivesToastAndCanceled() {
        // No provider serves this authority, so the pick is cancelled with the no_image toast.
        CS_BackgroundActivity bg = pick(Uri.parse("content://nowhere/images/7"), Activity.RESULT_CANCELED);
        assertEquals(bg.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        Robolectric.setupContentProvider(Rows.class, "media");
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is no picture decodes to null
        for (Object[][] rows : new Object[][][]{{}, {{"/nowhere/picked.png"}}}) { // no row, no picture
            Rows.rows = rows;
            pick(Uri.parse("content://media/external/images/media/8"), Activity.RESULT_CANCELED);
            assertEquals(bg.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        }
        // None of the failed picks stored a path.
        assertNull(prefs.getString("bgThemePath", null));
    }

    @Test
    public void previewShowsTheChoiceAndAlertsUntilPauseOrDecline() throws Exception {
        ActivityController<CS_BackgroundPreviewActivity> c = preview().create();
        CS_BackgroundPreviewActivity a = c.get();
        // create alone must already attach the bounce animation to both buttons.
        assertSame(a.bounceAnim, a.acceptImage.getAnimation());
        assertSame(a.bounceAnim, a.declineImage.getAnimation());
        c.start().postCreate(null).resume().visible();
        assertNotNull(((ImageView) a.findViewById(R.id.themeBG)).getDrawable());
        // Polls up to 100 times, about two seconds, until the decline image is loaded.
        for (int i = 0; i < 100 && a.declineImage.getDrawable() == null; i++) {
            Thread.sleep(20); // Glide decodes off the main thread
            idle();
        }
        assertNotNull(a.acceptImage.getDrawable());
        assertTrue(a.mediaPlayer.isPlaying());
        Vibrator vibrator = a.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(blinks(a));

        // Each tap on the video area toggles the back button's visibility.
        a.videoLayout.performClick();
        assertEquals(View.GONE, a.backImage.getVisibility());
        a.videoLayout.performClick();
        assertEquals(View.VISIBLE, a.backImage.getVisibility());

        // Pausing stops the vibration, the blinking and the ringtone, and resuming restarts all
        // three.
        c.pause();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(blinks(a));
        assertFalse(a.mediaPlayer.isPlaying());
        c.resume();
        assertTrue(a.mediaPlayer.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(blinks(a)); // one loop again, on a newly opened camera
        // Declining stops the alerts and finishes the preview.
        a.findViewById(R.id.decline).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(blinks(a));
        assertTrue(a.isFinishing());
    }

    /** Whether the torch flips within one 300 ms blink (two loops flip it back). */
    static boolean blinks(CS_BackgroundPreviewActivity a) {
        // Runs pending work first, so only the torch changes within the next 300 ms are measured.
        idle();
        boolean torch = a.torchOn;
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return torch != a.torchOn;
    }

    void choose(CS_BackgroundPreviewActivity a, int row) {
        a.findViewById(R.id.ivSetForAll).performClick();
        // Opens the apply dialog and taps one of its option rows.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    void assertAppliedAndHome(CS_BackgroundPreviewActivity a) {
        assertEquals(a.getString(R.string.background_is_set_sucessfully), ShadowToast.getTextOfLatestToast());
        Intent home = last();
        assertEquals(CS_HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home must be started with FLAG_ACTIVITY_CLEAR_TOP among its flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void allContactsWithEverythingGrantedApplies() {
        grantSetup(true);
        // With no media info no ringtone plays and mediaPlayer stays null, yet the torch still
        // blinks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // no ringtone plays
        CS_BackgroundPreviewActivity a = preview().setup().get();
        assertNull(a.mediaPlayer);
        assertTrue(blinks(a));
        choose(a, R.id.loutAllContacts);
        // Applying stops the blinking.
        assertFalse(blinks(a));
        assertTrue(prefs.getBoolean("checkAllConService", false));
        assertAppliedAndHome(a);
    }

    @Test
    public void allContactsAsksForEachMissingGrantAndAppliesNothing() {
        // An empty listener list means notification access is not granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        CS_BackgroundPreviewActivity a = preview().setup().get();
        // Clears the intents started so far, so the calls to last below see only what the choice
        // starts.
        shadowOf(app).clearNextStartedActivities();
        choose(a, R.id.loutAllContacts);
        assertEquals("Please Enable application Permission", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(a.permissions, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        last(); // the permission request
        // Each call to last takes one more started intent: after the permission request come the
        // overlay and notification-listener settings screens, then nothing.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, last().getAction());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, last().getAction());
        assertNull(last());
        // Nothing is applied while a grant is missing, so the preview stays open.
        assertFalse(a.isFinishing());
    }

    /** "An individual", with this background already on 333 and mine on 111. */
    CS_ContactListActivity contacts(CS_BackgroundPreviewActivity a, String mine) {
        // VideoSave is keyed by phone number: 333 already has this background, and 111 has the
        // given value.
        videoSave.edit().putString("333", a.selectedVideoUri).putString("111", mine).commit();
        // Each row is a name and a number, in query order; the list is expected to show them as
        // Alice, bob, carl.
        Rows.rows = new Object[][]{{"bob", "111"}, {"Alice", "222"}, {"carl", "333"}};
        Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
        choose(a, R.id.loutAnIndividual);
        // The preview opens the list for a result and passes it its chosen video URI.
        opened = lastForResult(a).intent;
        assertEquals(a.selectedVideoUri, opened.getStringExtra("SetVideoURI"));
        java.util.List<Runnable> load = new java.util.ArrayList<>();
        // Holds the list's background load in a queue, so the check-all tap below runs before any
        // contacts exist.
        ShadowPausedAsyncTask.overrideExecutor(load::add);
        CS_ContactListActivity list = Robolectric.buildActivity(CS_ContactListActivity.class, opened).setup().get();
        list.findViewById(R.id.loutCheckClick).performClick(); // still loading: no change
        // Runs the held load, then lets its result post to the main thread.
        load.forEach(Runnable::run);
        idle();
        return list;
    }

    View row(CS_ContactListActivity list, int position) {
        idle();
        return ((RecyclerView) list.findViewById(R.id.rcvclist)).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void chosenContactsGetTheBackground() {
        grantSetup(true);
        CS_BackgroundPreviewActivity a = preview().setup().get();
        CS_ContactListActivity list = contacts(a, "theme/other.png");
        for (int i = 0; i < 3; i++)
            assertEquals("Alice bob carl".split(" ")[i], ((TextView) row(list, i).findViewById(R.id.tvContactName)).getText().toString());
        // Only 333 starts selected, because it already has this background and 111 has another
        // one.
        assertEquals(Arrays.asList("333"), list.selectedNumbers);
        assertEquals(R.drawable.ic_check_selected, resId(row(list, 2).findViewById(R.id.ivContactCheck)));
        // Tapping Alice's row, the first one, selects her.
        row(list, 0).performClick();
        assertEquals(R.drawable.ic_check_selected, resId(row(list, 0).findViewById(R.id.ivContactCheck)));
        list.findViewById(R.id.loutDone).performClick();
        // Hands the list's result back to the preview as if the list had returned.
        shadowOf(a).receiveResult(opened, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(a.selectedVideoUri, videoSave.getString("222", null));
        assertEquals(a.selectedVideoUri, videoSave.getString("333", null));
        // The contact who was not chosen keeps their own background.
        assertEquals("theme/other.png", videoSave.getString("111", null));
        assertAppliedAndHome(a);
    }

    @Test
    public void checkAllTogglesAndDoneNeedsOneAndAllMeansEveryone() {
        grantSetup(true);
        CS_BackgroundPreviewActivity a = preview().setup().get();
        // Here 111 also has this background, so two numbers start selected; check-all then selects
        // all three, and a second tap clears them.
        CS_ContactListActivity list = contacts(a, a.selectedVideoUri);
        View checkAll = list.findViewById(R.id.loutCheckClick), done = list.findViewById(R.id.loutDone);
        checkAll.performClick();
        assertEquals(3, list.selectedNumbers.size());
        assertEquals(R.drawable.ic_check_selected, resId(list.checkAllImage));
        checkAll.performClick();
        assertTrue(list.selectedNumbers.isEmpty());
        done.performClick();
        assertEquals("Please Select Any Contact", ShadowToast.getTextOfLatestToast());
        // Done with nothing selected shows a toast and keeps the list open.
        assertFalse(list.isFinishing());
        checkAll.performClick();
        done.performClick();
        Intent result = shadowOf(list).getResultIntent();
        // Choosing everyone sends a flag in place of a list of numbers.
        assertTrue(result.getBooleanExtra("CheckAllSelect", false));
        assertFalse(result.hasExtra("Data_V"));
        shadowOf(a).receiveResult(opened, Activity.RESULT_OK, result);
        // Applying to everyone removes the per-number entries written earlier and turns on
        // all-contacts mode.
        assertTrue(videoSave.getAll().isEmpty());
        assertTrue(prefs.getBoolean("checkAllConService", false));
        assertAppliedAndHome(a);
    }
}
