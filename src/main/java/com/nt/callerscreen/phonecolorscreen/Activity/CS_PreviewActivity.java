/*
 * Shows a full-screen mock incoming call so the chosen theme can be previewed. onCreate loads the
 * font, the button images, the background and the scaled button size from PreferenceStore, and
 * starts both buttons bouncing. It then starts the looping default ringtone and, when the stored
 * flags allow, vibration and a posted PreviewUpdateTask. turnOnFlash and turnOffFlash share the
 * torchOn flag and the lazily made CameraManager. onPause, onDestroy and onBackPressed each cancel
 * vibration and switch the torch off, and onBackPressed also releases the player and removes the
 * posted task.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nt.callerscreen.phonecolorscreen.R;

import androidx.appcompat.app.AppCompatActivity;

import app.screen.PreviewBackListener;
import app.screen.PreviewExitListener;
import app.screen.PreviewPlayPauseListener;
import app.screen.PreviewUpdateTask;

import utils.PreferenceStore;

public class CS_PreviewActivity extends AppCompatActivity {

    public Animation bounceAnimation;
    public ImageView acceptImage;
    public Context context;
    public ImageView declineImage;
    public Handler handler;
    public CameraManager manager;

    public MediaPlayer ringtonePlayer;
    public ImageView themeBackground;
    public Typeface typeface;
    public Vibrator vibrator;
    public boolean torchOn = false;
    /**
     * Android reads this as alternating off and on times in milliseconds: wait 0, vibrate 200,
     * pause 1000, vibrate 400, pause 1000.
     */
    public long[] pattern = {0, 200, 1000, 400, 1000};
    public Runnable runnable;
    /**
     * Read by onResume, which restarts the ringtone only while this is true.
     */
    public Boolean isEnabled = true;
    public TextView nameView;
    public TextView numberView;
    public LinearLayout muteLayout;
    public ImageView muteSoundImage;
    public int pausePosition;
    public String fontName = "calibri.ttf";
    public PreferenceStore settings;
    /**
     * Asset URIs used as defaults when CallGreen or CallRed is not stored; they are set in
     * onCreate.
     */
    public String greenCallImage, redCallImage;

    /** Decaying cosine used for the bouncing call buttons. */
    public class DampedOscillationInterpolator implements Interpolator {

        public double decay = 1.0d;

        public double frequency = 10.0d;

        public DampedOscillationInterpolator(double decay, double frequency) {
            this.decay = decay;
            this.frequency = frequency;
        }

        @Override
        public float getInterpolation(float input) {
            // Computes 1 - cos(frequency·t)·e^(-t/decay), which is 0 at t=0. With the 0.2 and 20
            // used in onCreate, t≈0.157 gives cos=-1 and e^-0.785≈0.456, so the value overshoots
            // to about 1.456. At t=1, e^-5≈0.0067 leaves it at about 0.997.
            return (float) ((Math.cos(frequency * input) * -Math.pow(Math.E, -input / decay)) + 1.0d);
        }
    }

    public void loadBackground() {
        try {
            // When true, bgThemePath is decoded as a file path. Otherwise the path, whose default
            // is an asset URI, goes through Glide.
            boolean useDefault = settings.preferences.getBoolean("defaultCheck", false);

            String bgThemePath = settings.preferences.getString("bgThemePath", "file:///android_asset/theme/bg2.jpg");
            if (bgThemePath == null) {
                return;
            }
            if (!useDefault) {
                Glide.with(this).load(bgThemePath).into(themeBackground);
            } else {
                themeBackground.setImageBitmap(BitmapFactory.decodeFile(bgThemePath));
            }
        } catch (Exception e) {
            // A thrown failure is only logged, so the screen still opens without the themed
            // background.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The press is dispatched first, and the cleanup below still runs within this same call.
        getOnBackPressedDispatcher().onBackPressed();
        cancelVibration();
        turnOffTorch();
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.reset();
            ringtonePlayer.release();
            // Cleared so the null checks in onPause and onResume skip the released player.
            ringtonePlayer = null;
        }
        // Drops any pending post of the torch task so it does not fire after leaving.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_preview);
        // The no-argument Handler binds to the current thread's looper, here the main one, so
        // posted tasks run on the UI thread.
        handler = new Handler();

        context = this;

        acceptImage = findViewById(R.id.accept);
        declineImage = findViewById(R.id.decline);
        themeBackground = findViewById(R.id.themeBG);
        nameView = findViewById(R.id.nameTV);
        numberView = findViewById(R.id.numberTV);
        muteLayout = findViewById(R.id.loutMuteRingtone);
        muteSoundImage = findViewById(R.id.imgMuteSound);
        muteSoundImage.setVisibility(View.VISIBLE);

        muteLayout.setOnClickListener(new PreviewPlayPauseListener(this));

        // Kept in its own try so a missing font asset does not stop the images and background from
        // loading.
        try {
            typeface = Typeface.createFromAsset(getAssets(), fontName);
            nameView.setTypeface(typeface);
            numberView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every step below shares this one try, so a failure in any of them skips the rest,
        // including loadBackground and setButtonSize.
        try {
            settings = new PreferenceStore(this);
            greenCallImage = "file:///android_asset/call/c0/0.png";
            redCallImage = "file:///android_asset/call/c0/1.png";

            // Stored values override the defaults above, and each is parsed as a URI for Glide.
            String callGreen = settings.preferences.getString("CallGreen", greenCallImage);
            String callRed = settings.preferences.getString("CallRed", redCallImage);
            Glide.with(context).load(Uri.parse(callGreen)).into(acceptImage);
            Glide.with(this.context).load(Uri.parse(callRed)).into(declineImage);


            bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_jump);
            bounceAnimation.setInterpolator(new DampedOscillationInterpolator(0.2d, 20.0d));
            // One Animation instance is started on both buttons, so they bounce in step.
            acceptImage.startAnimation(bounceAnimation);
            declineImage.startAnimation(bounceAnimation);
            acceptImage.setOnClickListener(new PreviewBackListener(this));
            declineImage.setOnClickListener(new PreviewExitListener(this));
            loadBackground();
            setButtonSize();
        } catch (Exception e2) {
            e2.printStackTrace();

        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        ringtonePlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        // onCreate already runs on the UI thread, so runOnUiThread executes this block at once,
        // before onCreate returns.
        runOnUiThread(new Runnable() {


            @Override
            public void run() {
                // create gives null when no ringtone can be played; the preview then stays silent.
                if (ringtonePlayer != null) {
                    ringtonePlayer.setLooping(true);
                    ringtonePlayer.start();
                }
                if (settings.preferences.getBoolean("vibrate",false)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Repeat index 0 loops the whole pattern until cancelVibration stops it.
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                    } else {
                        vibrator.vibrate(pattern, 0);
                    }
                }
                // Created even when flash is off, so onBackPressed always has an object to remove.
                // It is posted, with no delay, only when the flash preference is set.
                runnable = new PreviewUpdateTask(CS_PreviewActivity.this);
                if (settings.preferences.getBoolean("flash", false)) {
                    handler.postDelayed(runnable, 0);
                }
            }
        });
    }

    public void setButtonSize() {
        try {
            // Scales a 218-pixel size from a 1080×1920 reference. On a 720×1280 screen,
            // 720·218/1080 and 1280·218/1920 both truncate to 145.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 218) / 1080, (getResources().getDisplayMetrics().heightPixels * 218) / 1920);
            acceptImage.setLayoutParams(lp);
            declineImage.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnOnFlash() {
        try {
            // torchOn keeps repeated calls from re-sending the same torch request.
            if (!torchOn) {
                if (manager == null) {
                    initCameraManager();
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Camera id "0" is fixed, and setTorchMode needs API 23, so older devices
                        // skip it.
                        manager.setTorchMode("0", true);
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                // Set even below API 23 or after a CameraAccessException, so the flag records the
                // request and not the hardware state.
                torchOn = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelVibration();
        turnOffTorch();
    }

    /**
     * Leaving the foreground stops vibration and the torch and pauses the ringtone, which onResume
     * plays again unless it is muted.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelVibration();
        turnOffTorch();
        if (ringtonePlayer != null) ringtonePlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ringtonePlayer != null && isEnabled) ringtonePlayer.start();
    }

    /**
     * Unlike turnOffFlash, this neither reads nor changes torchOn, so the lifecycle callbacks
     * switch the torch off whatever that flag says.
     */
    public void turnOffTorch() {
        try {
            if (manager == null) {
                initCameraManager();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                manager.setTorchMode("0", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void turnOffFlash() {
        try {
            if (torchOn) {
                if (manager == null) {
                    initCameraManager();
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        manager.setTorchMode("0", false);
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                torchOn = false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void cancelVibration() {
        try {
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets manager only on API 21 and up. Below that it stays null, and the torch calls that need
     * API 23 never reach it.
     */
    public void initCameraManager() {
        try {
            if (manager == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    boolean hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
                    if (hasCamera) {
                        getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
