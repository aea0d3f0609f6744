package com.nt.callerscreen.phonecolorscreen.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nt.callerscreen.phonecolorscreen.R;

import java.util.Map;

import caller.CallerInfo;
import utils.PreferenceStore;

/**
 * The call screen over other apps while a call rings: CallerInfo's name, number and photo, the
 * background chosen for that number (else the saved theme), the chosen call buttons, and the
 * preview's vibration and torch blink when "vibrate" / "flash" are on. Accept answers, decline
 * ends the call; either one, or stopping the service, removes the screen.
 */
public class Call_Service2 extends Service {
    /** The screen on show, shared with Call_Service1 so only one is added at a time. */
    public static View callScreen;
    public View screenView;
    public WindowManager windowManager;
    public Vibrator vibrator;
    public CameraManager manager;
    public Handler handler = new Handler();
    public boolean torchOn = false;
    /** Same timings as the preview: wait 0, buzz 200, pause 1000, buzz 400, pause 1000. */
    public long[] pattern = {0, 200, 1000, 400, 1000};

    /** Blinks the torch: 300 ms on, 300 ms off, until removed. */
    public Runnable flashTask = new Runnable() {
        @Override
        public void run() {
            setTorch(!torchOn);
            handler.postDelayed(this, 300L);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (callScreen == null) {
            showScreen();
        }
        return START_NOT_STICKY;
    }

    public void showScreen() {
        PreferenceStore prefs = new PreferenceStore(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        screenView = LayoutInflater.from(this).inflate(R.layout.activity_preview, null);
        callScreen = screenView;

        ((TextView) screenView.findViewById(R.id.nameTV)).setText(CallerInfo.callerName);
        ((TextView) screenView.findViewById(R.id.numberTV)).setText(CallerInfo.phoneNumber);
        ((ImageView) screenView.findViewById(R.id.ivCallerPhoto)).setImageBitmap(CallerInfo.callerPhoto);
        // The phone rings by itself here; the preview's mute control has nothing to mute.
        screenView.findViewById(R.id.loutMuteRingtone).setVisibility(View.GONE);

        String background = prefs.preferences.getString("bgThemePath", "file:///android_asset/theme/bg2.jpg");
        // VideoSave is keyed by the contact's number as the contacts list gives it ("+1 555-123-4567"),
        // the caller's by its last 10 characters: a key whose digits end with it matches. Its value
        // is the asset path of the chosen theme ("theme/bg3.png").
        SharedPreferences videoSave = getSharedPreferences("VideoSave", 0);
        for (Map.Entry<String, ?> entry : videoSave.getAll().entrySet()) {
            if (entry.getKey().replaceAll("[^0-9]", "").endsWith(CallerInfo.phoneNumber)) {
                background = "file:///android_asset/" + entry.getValue();
            }
        }
        ImageView themeBackground = screenView.findViewById(R.id.themeBG);
        if (background.startsWith("file:///android_asset/")) {
            Glide.with(this).load(background).into(themeBackground);
        } else {
            themeBackground.setImageBitmap(BitmapFactory.decodeFile(background));
        }

        ImageView acceptImage = screenView.findViewById(R.id.accept);
        ImageView declineImage = screenView.findViewById(R.id.decline);
        Glide.with(this).load(Uri.parse(prefs.preferences.getString("CallGreen", "file:///android_asset/call/c0/0.png"))).into(acceptImage);
        Glide.with(this).load(Uri.parse(prefs.preferences.getString("CallRed", "file:///android_asset/call/c0/1.png"))).into(declineImage);
        acceptImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                removeScreen();
                stopSelf();
            }
        });
        declineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                removeScreen();
                stopSelf();
            }
        });

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(screenView, params);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (prefs.preferences.getBoolean("vibrate", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
            } else {
                vibrator.vibrate(pattern, 0);
            }
        }
        if (prefs.preferences.getBoolean("flash", false)) {
            handler.post(flashTask);
        }
    }

    /** Torch of camera "0"; nothing is switched below API 23. */
    public void setTorch(boolean on) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (manager == null) {
                    manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                }
                manager.setTorchMode("0", on);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        torchOn = on;
    }

    /** Takes this service's screen away and stops vibration and torch. */
    public void removeScreen() {
        handler.removeCallbacks(flashTask);
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (torchOn) {
            setTorch(false);
        }
        if (screenView != null) {
            windowManager.removeView(screenView);
            screenView = null;
            callScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeScreen();
    }
}
