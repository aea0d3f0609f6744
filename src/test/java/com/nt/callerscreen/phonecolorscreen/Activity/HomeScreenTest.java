/*
 * Walks the home screen's first-run setup chain and its controls under Robolectric, reaching home
 * each time through the main screen's start button. The chain asks in order for the call role,
 * notification access, overlay permission and write settings, then starts the runtime-permission
 * request; a test answers each step by sending RESULT_OK back with receiveResult and reading the
 * next request. Dexter's static instance field is cleared before and after each test and before
 * each autostart check. grantSetup pre-grants the settings steps, and optionally the runtime
 * permissions, so tests can go straight to the autostart dialog, the permission-denied dialog, the
 * call switch, the settings dialog and the navigation buttons.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.role.RoleManager;
import android.content.*;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.*;
import android.os.Process;
import android.provider.*;
import android.telephony.TelephonyManager;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.nt.callerscreen.phonecolorscreen.R;
import com.nt.callerscreen.phonecolorscreen.Service.Call_Service2;
import com.nt.callerscreen.phonecolorscreen.Service.NotificationService;
import com.nt.callerscreen.phonecolorscreen.SplashExit.Activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so a Dexter instance left by one test cannot carry its
     * state into the next.
     */
    @Before
    @After
    public void freshDexter() {
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /** Notification access, overlay (write settings is allowed by default), maybe the permissions. */
    static void grantSetup(boolean runtime) {
        Application app = RuntimeEnvironment.getApplication();
        // Notification access is granted by listing this app's NotificationService, in flattened
        // component form, in the secure setting the system reads.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        // With runtime false, the permissions stay ungranted, so the runtime-permission request
        // ends in a denial dialog.
        if (runtime) shadowOf(app).grantPermissions(ANSWER_PHONE_CALLS, READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, READ_CONTACTS, CALL_PHONE, CAMERA);
    }

    /** Home as MainActivity's start button opens it. */
    static CS_HomeActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_start).performClick();
        // Builds home with the intent the start button fired, as the user would reach it.
        return Robolectric.buildActivity(CS_HomeActivity.class, last()).setup().get();
    }

    /** Robolectric hands started activities out newest first. */
    static Intent last() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static IntentForResult lastForResult(Activity a) {
        // Pops the latest startActivityForResult call together with its request code.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen opened for result comes back. */
    static IntentForResult answer(CS_HomeActivity home, Intent opened) {
        // Sends RESULT_OK with no data for the screen opened with that intent; idling lets posted
        // work run before the next request is read.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, null);
        idle();
        return lastForResult(home);
    }

    void assertStep(IntentForResult step, int code, String action) {
        assertEquals(code, step.requestCode);
        assertEquals(action, step.intent.getAction());
    }

    @Test
    public void setupChainAsksForEachStepInOrder() {
        // The write-settings app op is set to errored so the chain asks for that step instead of
        // skipping it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        CS_HomeActivity home = home();
        IntentForResult step = lastForResult(home);
        // The first request is the role request, with code 100.
        assertStep(step, 100, RoleManager.ACTION_REQUEST_ROLE);
        assertStep(step = answer(home, step.intent), 200, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // Asking for notification access also shows the receive_msg toast.
        assertEquals(home.getString(R.string.receive_msg), ShadowToast.getTextOfLatestToast());
        assertStep(step = answer(home, step.intent), 300, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // The overlay screen is opened for this package through a "package:" data URI.
        assertEquals("package:" + app.getPackageName(), step.intent.getDataString());
        // Overlay is granted before the answer, so the chain moves on and shows a dialog whose
        // positive button leads to the write-settings step.
        ShadowSettings.setCanDrawOverlays(true);
        answer(home, step.intent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertStep(step = lastForResult(home), 400, Settings.ACTION_MANAGE_WRITE_SETTINGS);
        assertEquals("package:" + app.getPackageName(), step.intent.getDataString());
        answer(home, step.intent);
        // After the last settings step, Dexter's activity is started for the runtime permissions.
        assertEquals(DexterActivity.class.getName(), last().getComponent().getClassName());
    }

    /** Home on this brand: the autostart dialog or null. */
    Dialog autostart(String brand) {
        // Sets the brand, clears earlier dialogs and Dexter, opens home and answers its first
        // pending request; the latest dialog is returned, or null when none was shown.
        ShadowBuild.setBrand(brand);
        ShadowDialog.reset();
        freshDexter();
        CS_HomeActivity home = home();
        answer(home, lastForResult(home).intent);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void autostartDialogOnXiaomiStoresSkipAndOpensAutostart() {
        grantSetup(true);
        // The manufacturer is set as well as the brand passed to autostart.
        ShadowBuild.setManufacturer("Xiaomi");
        Dialog d = autostart("Redmi");
        ((CheckBox) d.findViewById(R.id.skip)).setChecked(true);
        d.findViewById(R.id.tvallow).performClick();
        assertFalse(d.isShowing());
        // With the box ticked, Allow closes the dialog and stores "checked" under skipMessage.
        assertEquals("checked", app.getSharedPreferences("phonecolorscreen", 0).getString("skipMessage", null));
        // Allow then opens the autostart management component named here and shows the toast
        // below.
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                last().getComponent());
        assertEquals("Turn on autostart for this app from the list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autostartDialogOnlyOnListedBrandsUntilChecked() {
        grantSetup(true);
        // Four brands get the dialog, in the letter case written here, and two do not.
        for (String brand : new String[]{"Letv", "Honor", "vivo", "oppo"}) assertNotNull(brand, autostart(brand));
        for (String brand : new String[]{"oneplus", "samsung"}) assertNull(brand, autostart(brand));
        // Allow with the box unticked stores "NOT checked": the dialog comes back.
        autostart("vivo").findViewById(R.id.tvallow).performClick();
        // This time the box is ticked, so "checked" is stored and the next vivo start shows
        // nothing.
        Dialog d = autostart("vivo");
        ((CheckBox) d.findViewById(R.id.skip)).setChecked(true);
        d.findViewById(R.id.tvallow).performClick();
        assertNull(autostart("vivo"));
    }

    @Test
    public void permanentlyDeniedPermissionOffersAppSettingsOrCancel() {
        grantSetup(false);
        CS_HomeActivity home = home();
        Intent role = lastForResult(home).intent;
        // One pass per button: the positive button must open the app-details screen and the
        // negative one must open nothing.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Answering the role request again re-runs the chain up to the point where Dexter's
            // activity starts.
            answer(home, role);
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, last()).setup().get();
            PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
            // -1 is PackageManager.PERMISSION_DENIED, so every permission Dexter asked for is
            // refused.
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, -1);
            dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            idle();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("GOTO SETTINGS", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // Clears earlier started activities so last() sees only what the dialog button starts.
            shadowOf(app).clearNextStartedActivities();
            d.getButton(button).performClick();
            idle();
            assertFalse(d.isShowing());
            Intent opened = last();
            // Only the negative button leaves no started activity.
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, opened == null);
            if (opened != null) assertEquals("package:" + app.getPackageName(), opened.getDataString());
            if (opened != null) assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        }
    }

    /**
     * Broadcasts a ringing state under the "state" and "incoming_number" keys, waits 200 ms and
     * returns the service the receiver started, or null.
     */
    Intent ring() {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "5551234"));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void callSwitchFlipsTheFlagTheReceiverReads() {
        CS_HomeActivity home = home();
        ImageView toggle = home.findViewById(R.id.ivCallOnOff);
        // The call switch starts on.
        assertEquals(R.drawable.hm_ic_on, resId(toggle));
        toggle.performClick();
        // Switching off stores incall false, and a ring then starts no service.
        assertFalse(home.prefs.preferences.getBoolean("incall", true));
        assertEquals(R.drawable.hm_ic_off, resId(toggle));
        assertNull(ring());
        toggle.performClick();
        assertTrue(home.prefs.preferences.getBoolean("incall", false));
        assertEquals(R.drawable.hm_ic_on, resId(toggle));
        // Switched back on, a ring starts Call_Service2.
        assertEquals(Call_Service2.class.getName(), ring().getComponent().getClassName());
    }

    @Test
    public void settingsDialogShowsFlipsAndSavesVibrateAndFlash() {
        CS_HomeActivity home = home();
        home.findViewById(R.id.ivSetting).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ImageView vibrate = d.findViewById(R.id.img_Vibrate), flash = d.findViewById(R.id.img_Flash);
        // Vibrate and flash both show on before any tap.
        assertEquals(R.drawable.hm_ic_on, resId(vibrate));
        assertEquals(R.drawable.hm_ic_on, resId(flash));
        d.findViewById(R.id.lout_Vibrate).performClick();
        // Flash is tapped twice and ends where it started, on, while vibrate ends off.
        d.findViewById(R.id.lout_Flash).performClick();
        d.findViewById(R.id.lout_Flash).performClick();
        assertFalse(home.prefs.preferences.getBoolean("vibrate", true));
        assertTrue(home.prefs.preferences.getBoolean("flash", false));
        assertEquals(R.drawable.hm_ic_off, resId(vibrate));
        assertEquals(R.drawable.hm_ic_on, resId(flash));
        d.findViewById(R.id.ivDlClose).performClick();
        assertFalse(d.isShowing());
        // A fresh home still reads vibrate as off, so the choice outlives the screen.
        assertFalse(home().prefs.preferences.getBoolean("vibrate", true)); // kept on the next start
    }

    /**
     * Clicks a home button and returns the class name of the activity it started.
     */
    String opened(CS_HomeActivity home, int button) {
        home.findViewById(button).performClick();
        return last().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        CS_HomeActivity home = home();
        assertEquals(CS_PreviewActivity.class.getName(), opened(home, R.id.ivPreview));
        assertEquals(CS_SelectButtonActivity.class.getName(), opened(home, R.id.ivSelectCallButton));
        assertEquals(CS_BackgroundActivity.class.getName(), opened(home, R.id.ivBackgraound));
        // The background screen is opened for a result with request code 11.
        IntentForResult bg = lastForResult(home);
        assertEquals(11, bg.requestCode);
        answer(home, bg.intent);

        // Registers the Rows provider from BackgroundFlowTest under the "media" authority before
        // the ringtone picker is used.
        Robolectric.setupContentProvider(BackgroundFlowTest.Rows.class, "media");
        home.findViewById(R.id.ivRingtone).performClick();
        IntentForResult picker = lastForResult(home);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "5");
        // The picker returns a chosen URI, and home stores it as the default ringtone.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));
        home.findViewById(R.id.ivRingtone).performClick();
        // Opening the picker again preselects the stored tone through EXTRA_RINGTONE_EXISTING_URI.
        assertEquals(tone, lastForResult(home).intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        // At SDK level Q, the ringtone button opens CS_RingtoneActivity instead of the system
        // picker; the finally block resets the static field even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            assertEquals(CS_RingtoneActivity.class.getName(), opened(home, R.id.ivRingtone));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
