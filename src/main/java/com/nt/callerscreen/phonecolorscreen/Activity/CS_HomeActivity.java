/*
 * Runs the home screen of a caller-screen app and walks the user through a fixed setup chain. It
 * asks for the call-screening role on API 29 and up, then for notification access, then overlay,
 * then write-settings, and finally the runtime permissions. Each step launches a system screen,
 * and onActivityResult picks the chain up again by its request code. onCreate also wires image
 * buttons that open the preview, background, ringtone, button-selection and settings screens, most
 * paired with an interstitial ad. The incoming-call, vibrate and flash switches are kept in
 * PreferenceStore, which must exist before any setup step runs.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nt.callerscreen.phonecolorscreen.R;

import app.screen.AutostartClickListener;
import app.screen.DialogCancelListener;
import app.screen.GotoSettingsListener;

import java.util.List;

import settings.DismissDialogListener;
import settings.FlashClickListener;
import utils.PreferenceStore;
import settings.SettingsDialog;
import settings.VibrateClickListener;

import animation.AnimationHelper;

import ads.AdConfig;

public class CS_HomeActivity extends AppCompatActivity {

    /**
     * Holds this activity. It is set in onCreate and used as the context for the AdConfig calls
     * inside anonymous listeners, where a plain this would mean the listener itself.
     */
    public CS_HomeActivity activity;
    /**
     * Created in onCreate before the setup chain starts, because loadBackground and the
     * runtime-permission callback both read it.
     */
    public PreferenceStore prefs;
    public ImageView previewImage, backgroundImage, settingImage, callToggleImage, ringtoneImage, selectCallImage;
    /**
     * Mirrors the stored "incall" flag. The toggle listener reloads it from preferences on each
     * click.
     */
    public boolean callEnabled = false;

    public static final int defaultCode = 0;
    /**
     * Set only inside the brand branches of requestRuntimePermissions, after every permission is
     * granted. On other devices both fields stay null.
     */
    public String autoStartPackage;
    public String autoStartActivity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches results by request code: 100 role request, 200 notification access, 300
        // overlay, 400 write settings, 999 system ringtone picker, 11 background screen. Codes 100
        // to 400 ignore resultCode, so the chain moves on whether the user granted or backed out,
        // and each step re-tests the real setting.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {                                 // role request
            checkSetupPermissions();
        } else if (requestCode == 200) {          // notification access
            // Notification access is not tested again here. The code goes straight to the overlay
            // check, then write settings, then runtime permissions, which is checkSetupPermissions
            // minus its first step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CS_HomeActivity.this)) {
                Toast.makeText(getApplicationContext(), "Please Enable application Permission", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 300);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(CS_HomeActivity.this)) {

                // The negative button does nothing, so cancelling this dialog ends the chain.
                // Runtime permissions are then requested only after a later pass through the
                // chain.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.sys_permission))
                        .setMessage(getString(R.string.permission_msg))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 400);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).create().show();
            } else {
                requestRuntimePermissions();
            }
        } else if (requestCode == 300) {               // for OverLay Screen
            // Coming back from the overlay screen leaves only write settings to check before the
            // runtime permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(CS_HomeActivity.this)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.sys_permission))
                        .setMessage(getString(R.string.permission_msg))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 400);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).create().show();
            } else {
                requestRuntimePermissions();
            }
        } else if (requestCode == 400) {      // for Write Setting Screen
            // Runs whether or not write access was granted on that screen.
            requestRuntimePermissions();
        } else if (requestCode == 999 && resultCode == RESULT_OK) {
            // Saves the picked tone as the device's default ringtone. Writing that system setting
            // needs the write-settings access the chain asks for.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            RingtoneManager.setActualDefaultRingtoneUri(CS_HomeActivity.this, RingtoneManager.TYPE_RINGTONE, uri);
        } else if (resultCode == RESULT_OK && requestCode == 11) {
            // The background screen reports a change only with RESULT_OK, so a cancelled pick does
            // not reload.
            loadBackground();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Initialize the header animation
        RelativeLayout headerLayout = findViewById(R.id.rl_anim_header);
        AnimationHelper.animateHeader(CS_HomeActivity.this, headerLayout);

        activity = CS_HomeActivity.this;

        // Show native ad in the ad container
        AdConfig.getInstance(CS_HomeActivity.this).showNativeAd((ViewGroup) findViewById(R.id.native_container),
                "1", AdConfig.nativeAdIds[2], "EFEBEB", "");

        // Must come before the role request or checkSetupPermissions, since on pre-Q devices the
        // chain can reach requestRuntimePermissions synchronously, and its callback reads prefs.
        prefs = new PreferenceStore(this);

        // Request a role for screening
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The role dialog's result arrives as code 100, which calls checkSetupPermissions. On
            // API 29 and up the chain therefore waits until that dialog closes, while older
            // versions start it right away.
            RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);
            Intent intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
            startActivityForResult(intent, 100);
        } else {
            checkSetupPermissions();
        }

        previewImage = findViewById(R.id.ivPreview);
        backgroundImage = findViewById(R.id.ivBackgraound);
        settingImage = findViewById(R.id.ivSetting);
        ringtoneImage = findViewById(R.id.ivRingtone);
        callToggleImage = findViewById(R.id.ivCallOnOff);
        selectCallImage = findViewById(R.id.ivSelectCallButton);

        // Load initial call enabled state and update image
        callEnabled = prefs.preferences.getBoolean("incall", true);
        callToggleImage.setImageResource(callEnabled ? R.drawable.hm_ic_on : R.drawable.hm_ic_off);

        // Toggle call screen feature when callToggleImage is clicked
        callToggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value rather than the field, so the flip is based on what is
                // persisted. After the click, callEnabled still holds the value from before the
                // flip. commit writes synchronously before the icon changes.
                callEnabled = prefs.preferences.getBoolean("incall", true);
                if (callEnabled) {
                    prefs.editor.putBoolean("incall", false);
                    prefs.editor.commit();
                    callToggleImage.setImageResource(R.drawable.hm_ic_off);
                } else {
                    prefs.editor.putBoolean("incall", true);
                    prefs.editor.commit();
                    callToggleImage.setImageResource(R.drawable.hm_ic_on);
                }
            }
        });

        // Vibration and flash start on; a choice made in settings is kept
        prefs.editor.putBoolean("vibrate", prefs.preferences.getBoolean("vibrate", true));
        // The settings dialog below reads these keys with a default of false. This seeding is what
        // makes a first-time user see both switches on.
        prefs.editor.commit();
        prefs.editor.putBoolean("flash", prefs.preferences.getBoolean("flash", true));
        prefs.editor.commit();

        loadBackground();

        AudioManager myVol = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets the media stream to half its maximum with integer division. For example, a maximum
        // of 15 gives 7. Flag 0 shows no volume UI, and this runs every time the activity is
        // created.
        myVol.setStreamVolume(AudioManager.STREAM_MUSIC, myVol.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);

        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preview screen opens only from onAdClosed, so navigating there depends on
                // AdConfig invoking that callback.
                AdConfig.getInstance(activity).showInterstitial(activity, new AdConfig.AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(CS_HomeActivity.this, CS_PreviewActivity.class));
                    }
                }, "", AdConfig.interstitialPlacement);
            }
        });

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the background screen first and the ad second. Request code 11 makes
                // onActivityResult reload the background when the screen returns RESULT_OK.
                startActivityForResult(new Intent(CS_HomeActivity.this, CS_BackgroundActivity.class), 11);

                AdConfig.getInstance(activity).showInterstitial(activity, new AdConfig.AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                }, "", AdConfig.interstitialPlacement);
            }
        });

        ringtoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 30 and up, the system picker is used and its result comes back as code
                // 999. Older versions open the in-app ringtone screen together with an ad.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    Uri existingUri = RingtoneManager.getActualDefaultRingtoneUri(CS_HomeActivity.this, RingtoneManager.TYPE_RINGTONE);

                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
                    // Preselects the current default ringtone in the picker.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
                    // Hides the silent entry and shows the default entry, so the picker cannot
                    // return a silent choice from the list.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);

                    startActivityForResult(intent, 999);
                } else {
                    startActivity(new Intent(CS_HomeActivity.this, CS_RingtoneActivity.class));

                    AdConfig.getInstance(activity).showInterstitial(activity, new AdConfig.AdListener() {
                        @Override
                        public void onAdClosed() {
                        }
                    }, "", AdConfig.interstitialPlacement);
                }
            }
        });

        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Lollipop, a click on settings does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // SettingsDialog carries the context, prefs and the vibrate and flash flags.
                    // It is handed to the close, vibrate and flash listeners, so its fields are
                    // filled here before those listeners are attached.
                    SettingsDialog settingsDialog = new SettingsDialog(CS_HomeActivity.this);
                    Dialog dialog = new Dialog(settingsDialog.context, R.style.MyDialog);
                    dialog.setContentView(R.layout.dlg_setting);

                    LinearLayout vibrate = (LinearLayout) dialog.findViewById(R.id.lout_Vibrate);
                    LinearLayout flash = (LinearLayout) dialog.findViewById(R.id.lout_Flash);
                    ImageView ivVibrate = (ImageView) dialog.findViewById(R.id.img_Vibrate);
                    ImageView ivFlash = (ImageView) dialog.findViewById(R.id.img_Flash);
                    View close = dialog.findViewById(R.id.ivDlClose);
                    close.setOnClickListener(new DismissDialogListener(settingsDialog, dialog));
                    settingsDialog.prefs = new PreferenceStore(settingsDialog.context);
                    // The icons reflect the stored values at the moment the dialog opens. Because
                    // onCreate already stored both keys, the false default here applies only if
                    // they were removed.
                    settingsDialog.vibrate = settingsDialog.prefs.preferences.getBoolean("vibrate", false);
                    settingsDialog.flash = settingsDialog.prefs.preferences.getBoolean("flash", false);
                    if (settingsDialog.vibrate) {
                        ivVibrate.setImageResource(R.drawable.hm_ic_on);
                    } else {
                        ivVibrate.setImageResource(R.drawable.hm_ic_off);
                    }
                    if (settingsDialog.flash) {
                        ivFlash.setImageResource(R.drawable.hm_ic_on);
                    } else {
                        ivFlash.setImageResource(R.drawable.hm_ic_off);
                    }
                    vibrate.setOnClickListener(new VibrateClickListener(settingsDialog, ivVibrate));
                    flash.setOnClickListener(new FlashClickListener(settingsDialog, ivFlash));
                    dialog.show();
                }
            }
        });

        // Opens the call-button selection screen, then shows an interstitial whose close callback
        // does nothing.
        selectCallImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CS_HomeActivity.this, CS_SelectButtonActivity.class));

                AdConfig.getInstance(activity).showInterstitial(activity, new AdConfig.AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                }, "", AdConfig.interstitialPlacement);
            }
        });
    }

    /**
     * Finds the first setup step still missing and launches its screen, whose result re-enters
     * through onActivityResult. Only when notification access, overlay and write settings are all
     * in place does it go straight to the runtime permissions.
     */
    public void checkSetupPermissions() {
        String notifPermission = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");

        String packageName = getPackageName();

        // check to see if the enabled_notification_listeners String contains our
        // package name
        if (notifPermission == null || !notifPermission.contains(packageName)) {
            // in this situation we know that the user has not granted the app
            // the Notification access permission
            Toast.makeText(getApplicationContext(),
                    getString(R.string.receive_msg), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(
                    Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            startActivityForResult(intent, 200);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CS_HomeActivity.this)) {
            Toast.makeText(getApplicationContext(), "Please Enable application Permission", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, 300);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(CS_HomeActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CS_HomeActivity.this);
            builder.setTitle(getString(R.string.sys_permission))
                    .setMessage(getString(R.string.permission_msg))
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 400);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).create().show();
        } else {
                requestRuntimePermissions();

        }
    }

    /**
     * Builds a Glide request for a file in app assets. The relative path comes from the string
     * saved under "bgThemePath".
     */
    public void loadBackground() {

        prefs.preferences.getBoolean("boolTheme", false);
        String bgTheme = prefs.preferences.getString("bgThemePath", null);
        Glide.with(CS_HomeActivity.this).load(Uri.parse("file:///android_asset/"
                + bgTheme));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the banner again on every resume, including the return from each screen opened
        // here.
        AdConfig.getInstance(CS_HomeActivity.this).showBanner(CS_HomeActivity.this,
                AdConfig.bannerIds[1], "");
    }

    /**
     * Asks for seven runtime permissions in one Dexter request. The outcome drives either the
     * auto-start prompt or a dialog pointing to app settings.
     */
    public final void requestRuntimePermissions() {
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.ANSWER_PHONE_CALLS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The auto-start prompt is built only when every permission is granted. It
                        // is shown only on a fixed set of device brands, and only while
                        // "skipMessage" is not stored as "checked".
                        if (report.areAllPermissionsGranted()) {

                            String manufacturer = Build.MANUFACTURER;
                            LayoutInflater inflate = LayoutInflater.from(CS_HomeActivity.this);
                            View vi = inflate.inflate(R.layout.checkbox, null);
                            // The default is "NOT checked". That differs from "checked", so the
                            // prompt keeps appearing until that exact string is stored.
                            String checkBoxResult = prefs.preferences.getString("skipMessage", "NOT checked");
                            Dialog mDialog = new Dialog(CS_HomeActivity.this, R.style.MyDialog);
                            mDialog.setContentView(vi);
                            // Not cancelable, so the prompt closes only through the handling in
                            // AutostartClickListener.
                            mDialog.setCancelable(false);
                            TextView tvText = (TextView) vi.findViewById(R.id.tvptext);
                            String txt = ("Your device requires additional AUTO START permission to work efficiently.");
                            tvText.setText(txt);
                            CheckBox skip = (CheckBox) vi.findViewById(R.id.skip);

                            TextView tvAllow = (TextView) vi.findViewById(R.id.tvallow);
                            // The listener is created before the brand branch below sets
                            // autoStartPackage and autoStartActivity. It receives this activity,
                            // the dialog, the stored skip value and the checkbox.
                            tvAllow.setOnClickListener(new AutostartClickListener(CS_HomeActivity.this, mDialog, checkBoxResult, skip));

                            // The first test uses Build.MANUFACTURER and the rest use Build.BRAND.
                            // All are compared ignoring case, and the first match wins.
                            if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                                autoStartPackage = "com.miui.securitycenter";
                                autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
                                if (!checkBoxResult.equals("checked")) {
                                    mDialog.show();
                                }
                            } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
                                autoStartPackage = "com.letv.android.letvsafe";
                                autoStartActivity = "com.letv.android.letvsafe.AutobootManageActivity";
                                if (!checkBoxResult.equals("checked")) {
                                    mDialog.show();
                                }
                            } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
                                autoStartPackage = "com.huawei.systemmanager";
                                autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
                                if (!checkBoxResult.equals("checked")) {
                                    mDialog.show();
                                }
                            } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
                                autoStartPackage = "com.vivo.permissionmanager";
                                autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
                                if (!checkBoxResult.equals("checked")) {
                                    mDialog.show();
                                }
                            } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
                                autoStartPackage = "com.coloros.safecenter";
                                autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
                                if (!checkBoxResult.equals("checked")) {
                                    mDialog.show();
                                }
                            } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
                                autoStartPackage = "com.oneplus.security";
                                autoStartActivity = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
                                // the dialog is not shown on OnePlus devices
                                checkBoxResult.equals("checked");
                            }
                        }
                        // Shows a dialog whose buttons go to app settings or cancel. An
                        // all-granted report has no permanently denied entries, so at most one of
                        // these two blocks acts on a given report.
                        if (report.isAnyPermissionPermanentlyDenied()) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(CS_HomeActivity.this);
                            builder.setTitle("Need Permissions");
                            builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
                            builder.setPositiveButton("GOTO SETTINGS", new GotoSettingsListener(CS_HomeActivity.this));
                            builder.setNegativeButton("Cancel", new DialogCancelListener(CS_HomeActivity.this));
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without showing a rationale, so the system permission prompt
                        // appears again directly.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }
}
