/*
 * Exercises the path from a phone-state broadcast to the overlay call screen.
 * IncomingBroadcastReceiver fills the static CallerInfo fields from the contacts provider and
 * starts Call_Service2, which adds one view to the window manager and runs vibration and the torch
 * until a button or an idle state takes the screen away. The Telecom shadow records an answer or
 * an end in a static string, and the Contacts provider serves one known number with a photo read
 * from app assets. setUp resets Telecom.call, Call_Service2.callScreen and the photo, because
 * static fields outlive a single test.
 */
package com.nt.callerscreen.phonecolorscreen.Service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nt.callerscreen.phonecolorscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import caller.CallerInfo;

/** The call screen on a ringing call, and what idle, "incall" off and no state do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingCallTest.Telecom.class)
public class IncomingCallTest {
    /**
     * The one number the Contacts provider knows; per the assertions, CallerInfo stores it as the
     * ten digits without the leading "+1".
     */
    private static final String KNOWN = "+15551234567";
    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager camera;

    /** The phone's telecom service: records what the call screen did to the ringing call. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        /**
         * Stays null until the call screen answers or ends the call.
         */
        static String call;

        @Implementation
        protected void acceptRingingCall() {
            call = "answered";
        }

        @Implementation
        public boolean endCall() {
            call = "ended";
            return true;
        }
    }

    /** The phone's contacts: one contact, Alice, with a photo. */
    public static class Contacts extends ContentProvider {
        static byte[] photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A photo query for contact id 7 returns the photo bytes as its only row.
            if (uri.getPath().endsWith("/7/photo")) {
                cursor.addRow(new Object[]{photo});
            } else if (KNOWN.equals(uri.getLastPathSegment())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = projection[i].equals(ContactsContract.PhoneLookup._ID) ? "7" : "Alice";
                }
                cursor.addRow(row);
            }
            // Any other number gets an empty cursor, which the unknown-caller test relies on.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Telecom.call = null;
        Call_Service2.callScreen = null;
        // The contact photo is the bytes of the theme/bg1.png asset.
        Contacts.photo = bytes("theme/bg1.png");
        // Registered under ContactsContract.AUTHORITY, so the receiver's contact queries reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        camera = app.getSystemService(CameraManager.class);
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        camera.setTorchMode("0", false);
    }

    private byte[] bytes(String asset) throws Exception {
        try (InputStream in = app.getAssets().open(asset)) {
            return in.readAllBytes();
        }
    }

    /** An image file such as the background screens save, e.g. a 90x160 or a 96x96 one. */
    private String file(String asset) throws Exception {
        // Slashes become underscores, so "call/c1/0.png" is saved as "call_c1_0.png" in the files
        // folder.
        File file = new File(app.getFilesDir(), asset.replace('/', '_'));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes(asset));
        }
        return file.getAbsolutePath();
    }

    /**
     * Calls the receiver directly rather than broadcasting; a null state leaves the state extra
     * out, and 100 ms of looper time lets posted work run.
     */
    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if (state != null) intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        new IncomingBroadcastReceiver().onReceive(app, intent);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private ServiceController<Call_Service2> startedService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Call_Service2.class.getName(), started.getComponent().getClassName());
        // Builds the service from the started intent, then calls onCreate and onStartCommand with
        // flags 0 and start id 1.
        return Robolectric.buildService(Call_Service2.class, started).create().startCommand(0, 1);
    }

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The views currently added to the window manager, which is where the call screen appears.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static Bitmap image(View screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    private boolean torch() {
        return shadowOf(camera).getTorchMode("0");
    }

    private boolean vibrating() {
        return shadowOf(app.getSystemService(Vibrator.class)).isVibrating();
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("phonecolorscreen", 0);
    }

    // Job 1, a contact whose number has its own background
    @Test
    public void knownCallerRingsIntoOverlayAndAcceptAnswers() throws Exception {
        // A global background file and a per-number theme are both set, and the later height check
        // shows the per-number theme wins.
        prefs().edit().putBoolean("vibrate", true).putBoolean("flash", true).putString("bgThemePath", file("call/c1/0.png")).commit();
        app.getSharedPreferences("VideoSave", 0).edit().putString("+1 555-123-4567", "theme/bg1.png").commit();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, KNOWN);

        assertEquals("Alice", CallerInfo.callerName);
        assertEquals("5551234567", CallerInfo.phoneNumber);
        // The contact photo bytes decode to an image 160 px high.
        assertEquals(160, CallerInfo.callerPhoto.getHeight());
        ServiceController<Call_Service2> service = startedService();
        assertEquals(1, windows().size());
        View screen = windows().get(0);
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("5551234567", ((TextView) screen.findViewById(R.id.numberTV)).getText().toString());
        assertSame(CallerInfo.callerPhoto, image(screen, R.id.ivCallerPhoto));
        ImageView bg = screen.findViewById(R.id.themeBG);
        // Polls up to 100 times, 20 ms apart, for the background drawable.
        for (int i = 0; i < 100 && bg.getDrawable() == null; i++) {
            Thread.sleep(20); // Glide loads the contact's theme asset off the main thread
            ShadowLooper.idleMainLooper();
        }
        assertEquals(bg.getHeight(), image(screen, R.id.themeBG).getHeight()); // the asset fitted, not bgThemePath's 96
        assertTrue(vibrating());
        boolean torch = torch();
        // One 300 ms step must flip the torch.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotEquals(torch, torch());

        screen.findViewById(R.id.accept).performClick();

        assertEquals("answered", Telecom.call);
        assertTrue(windows().isEmpty());
        // Accepting answers the call, removes the screen, stops the service itself and turns off
        // vibration and the torch.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(vibrating());
        assertFalse(torch());
    }

    // Job 1, a number that is no contact
    @Test
    public void unknownCallerGetsDefaultsAndDeclineEnds() throws Exception {
        prefs().edit().putBoolean("vibrate", false).putBoolean("flash", false).putString("bgThemePath", file("call/c1/0.png")).commit();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001111");

        // An unknown number gets the unknown string and the contdefault image.
        assertEquals(app.getString(R.string.unknown), CallerInfo.callerName);
        assertEquals("5550001111", CallerInfo.phoneNumber);
        assertTrue(CallerInfo.callerPhoto.sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.contdefault)));
        startedService();
        View screen = windows().get(0);
        // With no per-number theme, the bgThemePath file is used, which is 96 px high.
        assertEquals(96, image(screen, R.id.themeBG).getHeight());
        // Three torch periods pass with both switches off, and nothing vibrates or lights.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(vibrating());
        assertFalse(torch());

        screen.findViewById(R.id.decline).performClick();

        assertEquals("ended", Telecom.call);
        assertTrue(windows().isEmpty());
    }

    // Job 2
    @Test
    public void idleStopsServiceAndItsScreenGoes() throws Exception {
        prefs().edit().putBoolean("vibrate", true).putBoolean("flash", true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, KNOWN);
        ServiceController<Call_Service2> service = startedService();

        // An idle state with no number stops the service; destroy is then called here to run the
        // service's teardown.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        assertEquals(Call_Service2.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertTrue(windows().isEmpty());
        assertFalse(vibrating());
        assertFalse(torch());
        // Neither answer nor end was sent to the call.
        assertNull(Telecom.call);
    }

    @Test
    public void secondStartOfEitherServiceAddsNoSecondScreen() {
        // Sets the number directly because no receiver runs in this test.
        CallerInfo.phoneNumber = "5551234567";
        // Two start commands on Call_Service2 and one on Call_Service1 must still leave a single
        // screen.
        Robolectric.buildService(Call_Service2.class).create().startCommand(0, 1).startCommand(0, 2);
        Robolectric.buildService(Call_Service1.class).create().startCommand(0, 1);
        assertEquals(1, windows().size());
    }

    @Test
    public void incallOffOrNoStateDoesNothing() {
        // Starts from null so any write by the receiver would show.
        CallerInfo.phoneNumber = null;
        prefs().edit().putBoolean("incall", false).commit();
        // With incall off, a ringing state leaves CallerInfo untouched.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, KNOWN);
        assertNull(CallerInfo.phoneNumber);

        prefs().edit().putBoolean("incall", true).commit();
        // With no state extra, nothing is filled and no service is started or stopped.
        phoneState(null, KNOWN);
        assertNull(CallerInfo.phoneNumber);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
