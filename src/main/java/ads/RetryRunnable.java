package ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.pesonal.adsdk.ADS_SplashActivity;

/**
 * While the splash is held for want of internet (canContinue false), checks every second; once the
 * device is online it drops the retry dialog and retries as the retry button does. The check ends
 * with its splash: a finished or destroyed splash is not checked again.
 */
public class RetryRunnable implements Runnable {
    public ADS_SplashActivity splash;
    public TextView retryButton;
    public Dialog dialog;

    public RetryRunnable(ADS_SplashActivity splash, TextView retryButton, Activity activity, Dialog dialog) {
        this.splash = splash;
        this.retryButton = retryButton;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (splash.canContinue || splash.isFinishing() || splash.isDestroyed()) {
            return;
        }
        if (splash.isOnline()) {
            splash.canContinue = true;
            dialog.dismiss();
            retryButton.performClick();
        } else {
            splash.handler.postDelayed(this, 1000L);
        }
    }
}
