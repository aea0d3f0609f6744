/*
 * Drives the call-button picker, the incoming-call preview and the ringtone list under
 * Robolectric, opening some screens through the home screen's buttons as a user would. setUp gives
 * the simulated device one camera with its torch off, registers a sixty-second default ringtone
 * with the media player shadow and runs async tasks inline. Each test can then assert on
 * preferences, players, vibration and torch state without waiting on background threads. Rows are
 * reached only after a forced measure and layout, because a RecyclerView has no view holders until
 * its rows are laid out.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.nt.callerscreen.phonecolorscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import adapters.RingtoneAdapter;
import ads.AdConfig;

/** Call button styles, the call-screen preview and the ringtone screen. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    /**
     * The application context, which also opens the same preferences file the screens write to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private CameraManager camera;

    @Before
    public void setUp() throws Exception {
        // Every test starts with showAds at "0"; the back-button test also runs with "1".
        AdConfig.showAds = "0";
        camera = context.getSystemService(CameraManager.class);
        // Registers camera "0", the id every torch check in this class reads.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The torch starts off, so the blink count and the "stays off" checks have a known
        // starting point.
        camera.setTorchMode("0", false);
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0, so the preview
        // player can start at once and report positions up to a minute.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // AsyncTask work then runs on the calling thread, so the ringtone list is filled before
        // the assertions read it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Mode 0 is MODE_PRIVATE; this is the file the screens store their choices and switches in.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("phonecolorscreen", 0);
    }

    /** Opens the screen a home button starts, as the user does. */
    private <T extends Activity> T fromHome(int button, Class<T> screen) {
        CS_HomeActivity home = Robolectric.buildActivity(CS_HomeActivity.class).setup().get();
        home.findViewById(button).performClick();
        // The intent the click started is checked for its target class, then reused to build the
        // screen, so any extras home put on it reach the screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Forces a 1080x4000 px measure and layout so the list creates view holders;
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
     * position must fall within those 4000 px.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends a DOWN and then an UP 50 ms later at the row's centre through the list's own touch
     * dispatch, not performClick. For example, a row with top 200 and height 100 is touched at y =
     * 250.
     */
    private static void tap(RecyclerView list, int position) {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The resource id the image's current drawable was created from, so icon swaps can be compared
     * with R.drawable ids.
     */
    private int drawn(android.widget.ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // Job 1
    @Test
    public void tappedButtonStyleIsSavedAndScreenCloses() throws Exception {
        CS_SelectButtonActivity screen = fromHome(R.id.ivSelectCallButton, CS_SelectButtonActivity.class);
        // The picker shows one thumbnail per file in the "btnthumb" asset folder.
        assertEquals(context.getAssets().list("btnthumb").length, screen.thumbAdapter.getItemCount());

        tap(screen.thumbList, 2);

        // Tapping position 2 stores that thumbnail's asset URL and takes the green and red images
        // from folder "call/c2", so the position picks the folder number.
        assertEquals("file:///android_asset/" + screen.thumbPaths.get(2), prefs().getString("SelectedCall", null));
        assertEquals("file:///android_asset/call/c2/0.png", prefs().getString("CallGreen", null));
        assertEquals("file:///android_asset/call/c2/1.png", prefs().getString("CallRed", null));
        // The screen closes itself once the three values are saved.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backClosesButtonScreenWithAdsOnOrOff() {
        // Back must finish the screen both with showAds "0" and with "1".
        for (String ads : new String[]{"0", "1"}) {
            AdConfig.showAds = ads;
            CS_SelectButtonActivity screen = Robolectric.buildActivity(CS_SelectButtonActivity.class).setup().get();
            screen.findViewById(R.id.ivBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    // Job 2 (home turns "vibrate" and "flash" on)
    @Test
    public void previewRingsVibratesBlinksAndAcceptStopsAll() {
        CS_PreviewActivity preview = fromHome(R.id.ivPreview, CS_PreviewActivity.class);
        assertTrue(preview.ringtonePlayer.isPlaying());
        assertTrue(preview.ringtonePlayer.isLooping());
        assertTrue(preview.bounceAnimation.hasStarted());
        assertTrue(shadowOf(preview.vibrator).isVibrating());
        // The pattern uses the Vibrator format of a start delay followed by alternating on and off
        // times: 0 delay, 200 on, 1000 off, 400 on, 1000 off.
        assertArrayEquals(new long[]{0, 200, 1000, 400, 1000}, shadowOf(preview.vibrator).getPattern());
        // The torch flips every 300 ms, so three steps starting from off must read on, off, on.
        boolean torch = shadowOf(camera).getTorchMode("0");
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            assertEquals(torch = !torch, shadowOf(camera).getTorchMode("0"));
        }

        preview.acceptImage.performClick();

        assertTrue(preview.isFinishing());
        // Accepting releases the player and sets the field to null.
        assertNull(preview.ringtonePlayer);
        assertFalse(shadowOf(preview.vibrator).isVibrating());
        // Three more blink periods must pass without a pending blink switching the torch back on.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(camera).getTorchMode("0"));
    }

    @Test
    public void muteResumesAtSamePositionAndSettingsOffGiveNoVibrationOrTorch() {
        // commit writes synchronously, so the preview reads both switches as off when it is
        // created.
        prefs().edit().putBoolean("vibrate", false).putBoolean("flash", false).commit();
        ActivityController<CS_PreviewActivity> controller = Robolectric.buildActivity(CS_PreviewActivity.class).setup();
        CS_PreviewActivity preview = controller.get();
        // 1500 ms of looper time lets any blink run and also advances playback, which the pause
        // check below relies on.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(preview.vibrator).isVibrating());
        assertFalse(shadowOf(camera).getTorchMode("0"));

        preview.muteLayout.performClick();
        assertFalse(preview.ringtonePlayer.isPlaying());
        assertEquals(R.drawable.ic_mute, drawn(preview.muteSoundImage));
        // The paused position is at least the 1500 ms that played above.
        int paused = preview.ringtonePlayer.getCurrentPosition();
        assertTrue(paused >= 1500);
        // Five seconds pass while muted, and the position must not move.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);

        preview.muteLayout.performClick();
        assertTrue(preview.ringtonePlayer.isPlaying());
        assertEquals(paused, preview.ringtonePlayer.getCurrentPosition());
        assertEquals(R.drawable.ic_unmute, drawn(preview.muteSoundImage));
        // onPause stops playback and onResume starts it again.
        controller.pause(); // home key
        assertFalse(preview.ringtonePlayer.isPlaying());
        controller.resume();
        assertTrue(preview.ringtonePlayer.isPlaying());

        // The default ringtone now fails with an IOException, so a new preview must come up with a
        // null player instead of crashing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Settings.System.DEFAULT_RINGTONE_URI), new IOException());
        assertNull(Robolectric.buildActivity(CS_PreviewActivity.class).setup().get().ringtonePlayer); // no ringtone
    }

    /**
     * Builds an android.resource URI from the raw id and registers a 5000 ms length for it, so the
     * list can play that sound.
     */
    private Uri sound(int raw) {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + raw);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return uri;
    }

    // Job 3
    @Test
    public void ringtoneListPlaysPausesAndSetsDefault() {
        Uri sound3 = sound(R.raw.sound3);
        ActivityController<CS_RingtoneActivity> controller = Robolectric.buildActivity(CS_RingtoneActivity.class).setup();
        ShadowLooper.idleMainLooper();
        RecyclerView list = controller.get().songsView;
        // Thirteen rows, and row i shows "Sound " followed by i + 1.
        assertEquals(13, list.getAdapter().getItemCount());
        for (int i = 0; i < 13; i++) {
            assertEquals("Sound " + (i + 1), ((TextView) row(list, i).findViewById(R.id.tvSongName)).getText());
        }

        // ringtonePlayer is a static field on the activity class; clicking row 2 plays sound3
        // through it.
        row(list, 2).performClick();
        assertTrue(CS_RingtoneActivity.ringtonePlayer.isPlaying());
        assertEquals(DataSource.toDataSource(context, sound3), shadowOf(CS_RingtoneActivity.ringtonePlayer).getDataSource());
        // A second click on the same row pauses instead of restarting.
        row(list, 2).performClick();
        assertFalse(CS_RingtoneActivity.ringtonePlayer.isPlaying());

        // The set button on row 2 makes sound3 the system default ringtone and shows a toast.
        row(list, 2).findViewById(R.id.ivSetRingtone).performClick();
        assertEquals(sound3, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneTableIsRefilledOnEachOpenAndLeavingStopsSound() {
        // The list is opened twice; the second copy must still have 13 rows, so the table is
        // refilled on each open rather than added to.
        sound(R.raw.sound1);
        Robolectric.buildActivity(CS_RingtoneActivity.class).setup();
        ShadowLooper.idleMainLooper();
        CS_RingtoneActivity screen = Robolectric.buildActivity(CS_RingtoneActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(13, screen.adp.getItemCount());

        row(screen.songsView, 0).performClick();
        assertTrue(CS_RingtoneActivity.ringtonePlayer.isPlaying());
        // Back both stops the sound and finishes the screen.
        screen.findViewById(R.id.ivBack).performClick();
        assertFalse(CS_RingtoneActivity.ringtonePlayer.isPlaying());
        assertTrue(screen.isFinishing());
    }
}
