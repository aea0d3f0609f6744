package ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pesonal.adsdk.ADS_SplashActivity;

/**
 * The config server could not be reached: when the app needs the internet the retry dialog shows
 * (its button restarts the splash), otherwise the app goes on without a fresh config.
 */
public class AppErrorListener implements Response.ErrorListener {
    public Dialog dialog;
    public SplashCallback callback;

    public AppErrorListener(ADS_SplashActivity splash, Dialog dialog, TextView retryButton, Activity activity, SplashCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        if (ADS_SplashActivity.needInternet) {
            dialog.show();
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            callback.onContinue();
        }
    }
}
