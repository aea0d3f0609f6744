package ads;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.pesonal.adsdk.ADS_SplashActivity;

import java.util.HashMap;
import java.util.Map;

/** Asks the config server for this app's config: posts the app id, package name and open type. */
public class AppRequest extends StringRequest {
    public ADS_SplashActivity splash;
    public Activity activity;

    public AppRequest(ADS_SplashActivity splash, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Activity activity) {
        super(method, url, listener, errorListener);
        this.splash = splash;
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", splash.appId);
        params.put("package_name", activity.getPackageName());
        params.put("open_type", String.valueOf(splash.openType));
        return params;
    }
}
