/*
 * Previews a chosen call background as a mock incoming-call screen: the saved theme image,
 * bouncing accept and decline buttons, the default ringtone and, depending on stored preferences,
 * vibration and a blinking torch. onCreate wires the views and tap handlers, and onResume starts
 * vibration and the flash task. onPause, onDestroy, the back path and returnToHome stop them
 * through cancelVibration and releaseCamera. The set button opens a dialog to apply the video to
 * every contact or to picked ones. Picking goes through CS_ContactListActivity, and
 * onActivityResult writes its result into the "VideoSave" preferences as number-to-video entries
 * before returning to CS_HomeActivity.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.nt.callerscreen.phonecolorscreen.R;

import app.screen.FlashToggleTask;

import utils.PreferenceStore;

import utils.AppAnalytics;

import java.io.File;
import java.util.ArrayList;

import ads.AdConfig;

public class CS_BackgroundPreviewActivity extends AppCompatActivity 
{
    public Context context;    
    public MediaPlayer mediaPlayer;
    public boolean soundPaused;
    /**
     * True while the back and set buttons are shown. The tap handler on videoLayout flips it each
     * time it hides or shows them, so it has to stay in step with those views' visibility.
     */
    public Boolean slidePanelVisible = true;
    /**
     * selectedVideoUri starts as the "OffLineUri" intent extra and is the value stored against
     * each picked number in "VideoSave".
     */
    public String defaultGreen, defaultRed, selectedVideoUri;
    public Camera camera = null;
    public RelativeLayout videoLayout;
    public Animation bounceAnim;
    public Vibrator vibrator;
    /**
     * Vibration timing in milliseconds, alternating wait and vibrate: no delay, 200 on, 1000 off,
     * 400 on, 1000 off. onResume passes repeat index 0, so the whole pattern loops until
     * cancelVibration.
     */
    public long[] pattern = {0, 200, 1000, 400, 1000};
    public ImageView backImage, setForAllImage, themeBgImage, acceptImage, declineImage;
    public Animation slideRightAnim, slideDownAnim;
    public TextView nameText, numberText;
    public Typeface typeface;
    public PreferenceStore prefs;
    public Handler handler;
    public Runnable mRunnable;
    /**
     * Only a saveMode of 0 makes the save paths call updateSelectedPath, and onCreate sets it to
     * 1. CONTACT_PICK_REQUEST_CODE is the code used both when launching the contact list and when
     * matching its result.
     */
    public int PERMISSION_REQUEST_CODE = 100, CONTACT_PICK_REQUEST_CODE = 101, saveMode;
    /**
     * Runtime permissions checked as a group before the video can be applied; if any one is
     * missing, the user gets a permission request instead.
     */
    public String[] permissions = {
            READ_PHONE_STATE,
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            READ_CONTACTS,
            CALL_PHONE, CAMERA,
    };
    public Camera.Parameters cameraParameters;
    public boolean torchOn;
    /**
     * fileName is the base name that updateSelectedPath turns into an .mp4 file under the storage
     * path.
     */
    public String fontName = "calibri.ttf",fileName = "sound1";

    // Damped cosine curve used for the bouncing call buttons
    public class BounceInterpolator implements Interpolator {
        public double mAmplitude = 1;
        public double mFrequency = 10;

        public BounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        /**
         * Computes 1 - e^(-t/amplitude)·cos(frequency·t). With the 0.2 and 20 used in onCreate,
         * t=0 gives 1 - 1·1 = 0, t≈0.157 gives about 1 + 0.46 = 1.46 (overshoot), and t=1 gives
         * about 1 - 0.0067·0.41 ≈ 0.997, so the motion swings around 1 with shrinking swings and
         * settles.
         */
        @Override
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    /**
     * Returns false at the first permission that is not granted, and true only when all are
     * granted; a null or empty list counts as granted.
     */
    public boolean checkPermissions(Context context, String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Builds "<storage path>/<fileName>.mp4", for example ".../sound1.mp4" with the default name.
     * It replaces selectedVideoUri with that absolute path only when the file exists; otherwise
     * the path from the intent is kept.
     */
    public final void updateSelectedPath()
    {
        String path=AppAnalytics.getStoragePath(context);
        StringBuilder videoPath=new StringBuilder().append(path).append(File.separator);
        String themeName= videoPath.append(fileName).append(".mp4").toString();
        File file=new File(themeName);
        if (file.exists())
        selectedVideoUri=file.getAbsolutePath();
    }
    /**
     * Sets the result to OK, shows the success toast and leaves through returnToHome. It writes no
     * per-number entries; the callers set the "checkAllConService" flag instead. Any exception is
     * swallowed, and the screen then stays open.
     */
    public void applyToAll()
    {
        try {
            if (saveMode==0)
            {
                updateSelectedPath();
            }
            setResult(RESULT_OK);
            Toast.makeText(this,getResources().getString(R.string.background_is_set_sucessfully),Toast.LENGTH_SHORT).show();
            returnToHome();
        }catch (Exception e)
        {
        }
    }



		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Starts the bundled sound1 clip for every result, including a cancelled pick, before
			// the request code and result are checked; returnToHome releases it when a save goes
			// through.
			mediaPlayer = MediaPlayer.create(this, R.raw.sound1);
			mediaPlayer.start();
			if (resultCode == RESULT_OK && requestCode == CONTACT_PICK_REQUEST_CODE) {
				// "VideoSave" maps phone numbers to the video path used for them.
				// CS_ContactListActivity reads the same file to preselect numbers.
				SharedPreferences sharedPreferences = getSharedPreferences("VideoSave", 0);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				Boolean allContacts = data.getExtras().getBoolean("CheckAllSelect");
				// When every contact is chosen, all per-number entries are erased, and the choice
				// is recorded only through the "checkAllConService" flag. That flag is written
				// after applyToAll has already finished the screen.
				if (allContacts) {
					editor.clear();
					editor.commit();
					applyToAll();
					prefs.editor.putBoolean("checkAllConService", true);
					prefs.editor.commit();
				} else {
					if (saveMode==0)
					{
						updateSelectedPath();
					}
					// "Data_V" holds the picked numbers, and each becomes a key whose value is
					// selectedVideoUri. If the list is missing, nothing is saved and the screen
					// stays open.
					ArrayList<String> tempName = (ArrayList<String>) data.getSerializableExtra("Data_V");
					if (tempName != null) {
						for (int i = 0; i < tempName.size(); i++) {
							editor.putString(tempName.get(i), selectedVideoUri);
							editor.apply();
							editor.commit();
						}
						Toast.makeText(this, getResources().getString(R.string.background_is_set_sucessfully), Toast.LENGTH_SHORT).show();
						returnToHome();
					}
				}
			}
		}




    /**
     * Stops vibration and the torch, finishes this screen, frees the player and opens
     * CS_HomeActivity. With FLAG_ACTIVITY_CLEAR_TOP, if the home screen is already in the task,
     * the activities above it are closed rather than a second copy being stacked on top.
     */
    public void returnToHome() {
        cancelVibration();
        releaseCamera();
        finish();
        // Each release path stops, resets and releases the player, then nulls the field so later
        // null checks in onPause and onDestroy skip it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Intent intent = new Intent(this, CS_HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The interstitial is requested only when showAds is "1". Its close listener is empty, so
        // the back action below runs at once without waiting for the ad.
        if (AdConfig.showAds.equals("1")) {
            AdConfig.getInstance(this).showInterstitial(this,  new AdConfig.AdListener() {
                @Override
                public void onAdClosed() {
                   }
            },"",AdConfig.interstitialPlacement);
        }
        cancelVibration();
        releaseCamera();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Hands off to the dispatcher, whose fallback is the framework's default back handling
        // rather than this override, so the screen finishes without re-entering this method.
        getOnBackPressedDispatcher().onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;

        videoLayout = findViewById(R.id.videoLay);
        themeBgImage = findViewById(R.id.themeBG);
        acceptImage = findViewById(R.id.accept);
        declineImage = findViewById(R.id.decline);
        nameText = findViewById(R.id.nameTV);
        numberText = findViewById(R.id.numberTV);
        backImage = findViewById(R.id.ivBack);
        setForAllImage = findViewById(R.id.ivSetForAll);
        typeface = Typeface.createFromAsset(this.getAssets(), fontName);
        nameText.setTypeface(typeface);
        numberText.setTypeface(typeface);
        prefs = new PreferenceStore(CS_BackgroundPreviewActivity.this);
        vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
        // The video path handed in by the caller; it is what gets saved for contacts unless
        // updateSelectedPath replaces it.
        selectedVideoUri=getIntent().getStringExtra("OffLineUri");
        saveMode=1;

        defaultGreen = "file:///android_asset/call/c0/0.png";
        defaultRed = "file:///android_asset/call/c0/1.png";
        // Button images come from the stored "CallGreen" and "CallRed" URIs, falling back to the
        // bundled default pair.
        String callGreen = prefs.preferences.getString("CallGreen", defaultGreen);
        String callRed = prefs.preferences.getString("CallRed", defaultRed);
        Glide.with(context).load(Uri.parse(callGreen)).into(acceptImage);
        Glide.with(context).load(Uri.parse(callRed)).into(declineImage);


// Load the bounce animation
        bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_jump);


        // Amplitude 0.2 and frequency 20 give a quick, sharply damped wobble; BounceInterpolator
        // traces the values.
        bounceAnim.setInterpolator(new CS_BackgroundPreviewActivity.BounceInterpolator(0.2, 20));

// Start animation
        acceptImage.startAnimation(bounceAnim);
        // Both buttons share one Animation object, so they bounce in step.
        declineImage.startAnimation(bounceAnim);
        // Accept and decline behave the same: both only leave the preview through onBackPressed,
        // which already stops vibration and the torch before the repeated calls here run.
        acceptImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
                cancelVibration();
                releaseCamera();
            }
        });

        declineImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
                cancelVibration();
                releaseCamera();
            }
        });


        try {
            // When "defaultCheck" is set, "bgThemePath" is treated as a plain file path and
            // decoded directly. Otherwise Glide loads it, which also covers the asset URI used as
            // the default. Failures are printed, and the background stays as laid out.
            Boolean check = prefs.preferences.getBoolean("defaultCheck", false);
            String videoTheme = prefs.preferences.getString("bgThemePath", "file:///android_asset/theme/bg2.jpg");
            if (videoTheme != null) {
                if (check) {
                    themeBgImage.setImageBitmap(BitmapFactory.decodeFile(videoTheme));

                } else {
                    Glide.with(this).load(videoTheme).into(themeBgImage);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sizes both buttons at 218 pixels per 1080 of screen width and 218 per 1920 of height,
        // using integer division. On a 720×1280 screen that is 218·720/1080 = 145 by 218·1280/1920
        // = 145.
        int bwidth = getResources().getDisplayMetrics().widthPixels;
        int bheight = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(

                218 * bwidth / 1080, 218 * bheight / 1920);
        acceptImage.setLayoutParams(params);
        declineImage.setLayoutParams(params);

        // Created before the ringtone, so the torch blinks whether or not a ringtone plays.
        handler = new Handler();
        try {
            // MediaPlayer.create returns null when the ringtone can't be played. The exception
            // from start() is caught here.
            mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
            mediaPlayer.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The set button silences the ringtone, then shows a dialog with a close button and two
        // targets: all contacts or picked ones.
        setForAllImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(CS_BackgroundPreviewActivity.this, R.style.MyDialog);
                dialog.setContentView(R.layout.dlg_contact);

                View ivCancel = dialog.findViewById(R.id.ivDlClose);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                LinearLayout layAllContacts = dialog.findViewById(R.id.loutAllContacts);
                layAllContacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is stored before the permission check, so it is set even when
                        // the user is sent to settings instead of the video being applied.
                        prefs.editor.putBoolean("checkAllConService", true);
                        prefs.editor.commit();
                        // && binds tighter than ||, so the version check guards only the overlay
                        // test. The branch is taken when the overlay right is missing on Android
                        // 6.0 or later, when the app is not an enabled notification listener, or
                        // when any runtime permission in permissions is missing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CS_BackgroundPreviewActivity.this)
                                || !NotificationManagerCompat.getEnabledListenerPackages(CS_BackgroundPreviewActivity.this.getApplicationContext()).contains(CS_BackgroundPreviewActivity.this.getApplicationContext().getPackageName()) || !checkPermissions(CS_BackgroundPreviewActivity.this, CS_BackgroundPreviewActivity.this.permissions))
                        {
                            cancelVibration();
                            releaseCamera();

                            // Each missing requirement is raised in turn, so a settings screen,
                            // the overlay screen and a permission prompt may all open one after
                            // another; the user has to tap again afterwards to apply.
                            if (!NotificationManagerCompat.getEnabledListenerPackages(CS_BackgroundPreviewActivity.this.getApplicationContext()).contains(CS_BackgroundPreviewActivity.this.getApplicationContext().getPackageName())) {

                                CS_BackgroundPreviewActivity.this.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CS_BackgroundPreviewActivity.this)) {
                                Toast.makeText(CS_BackgroundPreviewActivity.this.getApplicationContext(), "Please Enable application Permission", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                i.setData(Uri.fromParts("package", CS_BackgroundPreviewActivity.this.getPackageName(), null));
                                CS_BackgroundPreviewActivity.this.startActivity(i);
                            }
                            if (!checkPermissions(CS_BackgroundPreviewActivity.this, CS_BackgroundPreviewActivity.this.permissions)) {
                                ActivityCompat.requestPermissions(CS_BackgroundPreviewActivity.this, CS_BackgroundPreviewActivity.this.permissions, CS_BackgroundPreviewActivity.this.PERMISSION_REQUEST_CODE);

                            }
                        } else {
                            // Playback is stopped and the video applied to all contacts only when
                            // every requirement is met.
                            cancelVibration();
                            releaseCamera();
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                            applyToAll();
                        }
                        dialog.dismiss();
                    }
                });
                LinearLayout layAnIndividual = dialog.findViewById(R.id.loutAnIndividual);
                layAnIndividual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same checks as the all-contacts option; the contact list opens only when
                        // they all pass.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CS_BackgroundPreviewActivity.this)
                                || !NotificationManagerCompat.getEnabledListenerPackages(CS_BackgroundPreviewActivity.this.getApplicationContext()).contains(CS_BackgroundPreviewActivity.this.getApplicationContext().getPackageName()) || !CS_BackgroundPreviewActivity.this.checkPermissions(CS_BackgroundPreviewActivity.this, CS_BackgroundPreviewActivity.this.permissions)){
                            CS_BackgroundPreviewActivity.this.cancelVibration();
                            CS_BackgroundPreviewActivity.this.releaseCamera();
                            if (!NotificationManagerCompat.getEnabledListenerPackages(CS_BackgroundPreviewActivity.this.getApplicationContext()).contains(CS_BackgroundPreviewActivity.this.getApplicationContext().getPackageName())) {
                                CS_BackgroundPreviewActivity.this.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(CS_BackgroundPreviewActivity.this)) {
                                Toast.makeText(CS_BackgroundPreviewActivity.this.getApplicationContext(), "Please Enable application Permission", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                i.setData(Uri.fromParts("package", CS_BackgroundPreviewActivity.this.getPackageName(), null));
                                CS_BackgroundPreviewActivity.this.startActivity(i);
                            }
                            if (!CS_BackgroundPreviewActivity.this.checkPermissions(CS_BackgroundPreviewActivity.this, CS_BackgroundPreviewActivity.this.permissions)) {
                                ActivityCompat.requestPermissions(CS_BackgroundPreviewActivity.this, CS_BackgroundPreviewActivity.this.permissions, CS_BackgroundPreviewActivity.this.PERMISSION_REQUEST_CODE);
                            }
                        }else {
                            CS_BackgroundPreviewActivity.this.cancelVibration();
                            CS_BackgroundPreviewActivity.this.releaseCamera();
                            if (CS_BackgroundPreviewActivity.this.mediaPlayer != null) {
                                CS_BackgroundPreviewActivity.this.mediaPlayer.stop();
                                CS_BackgroundPreviewActivity.this.mediaPlayer.reset();
                                CS_BackgroundPreviewActivity.this.mediaPlayer.release();
                                CS_BackgroundPreviewActivity.this.mediaPlayer = null;
                            }
                            // The list receives the video path so it can preselect numbers already
                            // mapped to it. Its result comes back to onActivityResult under
                            // CONTACT_PICK_REQUEST_CODE.
                            Intent intent = new Intent(CS_BackgroundPreviewActivity.this, CS_ContactListActivity.class);
                            intent.putExtra("SetVideoURI", CS_BackgroundPreviewActivity.this.selectedVideoUri);
                            CS_BackgroundPreviewActivity.this.startActivityForResult(intent, CS_BackgroundPreviewActivity.this.CONTACT_PICK_REQUEST_CODE);

                        }
                        dialog.dismiss();
                    }
                });
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                dialog.show();
            }
        });


        slideRightAnim = AnimationUtils.loadAnimation(this, R.anim.slideright);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slidedown);
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        backImage.setVisibility(View.GONE);
        setForAllImage.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        backImage.startAnimation(slideRightAnim);
        setForAllImage.setVisibility(View.VISIBLE);
        setForAllImage.startAnimation(slideDownAnim);
        // Tapping the preview toggles the two buttons. The visibility checks make a tap do nothing
        // if the views and slidePanelVisible disagree.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {


                if (slidePanelVisible == true) {

                    if (backImage.getVisibility() == View.VISIBLE && setForAllImage.getVisibility() == View.VISIBLE) {

                        backImage.setVisibility(View.GONE);
                        setForAllImage.setVisibility(View.GONE);

                        // Exit animations run over 800 ms with acceleration: the set button moves
                        // down by 5.2 parent heights and the back button moves left by one parent
                        // width.
                        TranslateAnimation animate = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 5.2f);

                        animate.setDuration(800);
                        animate.setInterpolator(new AccelerateInterpolator());
                        setForAllImage.startAnimation(animate);

                        TranslateAnimation animate1 = new TranslateAnimation(
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, -1,
                                Animation.RELATIVE_TO_PARENT, 0,
                                Animation.RELATIVE_TO_PARENT, 0);

                        animate1.setDuration(800);
                        animate1.setInterpolator(new AccelerateInterpolator());
                        backImage.startAnimation(animate1);
                        slidePanelVisible = false;
                    }
                } else {
                    // Shows both buttons again only if both are hidden, replaying the same entry
                    // animations used in onCreate.
                    if (backImage.getVisibility() == View.GONE && setForAllImage.getVisibility() == View.GONE) {
                        backImage.setVisibility(View.VISIBLE);
                        setForAllImage.setVisibility(View.VISIBLE);
                        backImage.startAnimation(slideRightAnim);
                        setForAllImage.startAnimation(slideDownAnim);
                        slidePanelVisible = true;
                    }
                }
            }
        });
    }

    /**
     * Vibration, flash and a playing sound stop while paused. onResume starts the vibration
     * pattern again from the start and plays that sound on.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelVibration();
        releaseCamera();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            soundPaused = true;
        }
    }

    /**
     * Final cleanup. releaseCamera opens and releases a camera again if none is held, and its
     * failures are caught.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelVibration();
        releaseCamera();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only if onPause paused it, so a player that was released or never
        // paused is not restarted.
        if (mediaPlayer != null && soundPaused) mediaPlayer.start();
        soundPaused = false;
        // Vibration runs only with the "vibrate" preference on. Android 8.0 and later take a
        // VibrationEffect waveform, older versions the plain array, and repeat index 0 loops the
        // pattern in both.
        Boolean checkVibrator = prefs.preferences.getBoolean("vibrate", false);
        if (checkVibrator) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
            } else {
                vibrator.vibrate(pattern, 0);
            }
        }

        // A new FlashToggleTask is built on each resume and kept in mRunnable, the reference
        // releaseCamera removes from the handler. It is posted at once only when "flash" is on.
        mRunnable = new FlashToggleTask(CS_BackgroundPreviewActivity.this);
        Boolean status = prefs.preferences.getBoolean("flash", false);
        if (status) {
            try {
                handler.postDelayed(mRunnable, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shows the banner using the third configured banner id.
        AdConfig.getInstance(this).showBanner(this,AdConfig.bannerIds[2],"");
    }

    /**
     * Null-safe, so every stop path can call it even when vibration was never started.
     */
    public void cancelVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    // Stops the torch blink, turns the flash off and frees the camera
    public void releaseCamera() {
        // Removing mRunnable first stops further blinks before the flash is switched off. If no
        // camera is held, one is opened just so the flash can be set off. If opening fails, camera
        // stays null, the next call throws and the catch prints it.
        handler.removeCallbacks(mRunnable);
        try {
            if (camera == null || cameraParameters == null) {
                openCamera();
            }
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a camera with Camera.open only when none is held and caches its parameters; a failure
     * is printed and leaves camera null.
     */
    public void openCamera() {

        if (camera == null) {
            try {
                camera = Camera.open();
                cameraParameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
