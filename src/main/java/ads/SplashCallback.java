package ads;

import org.json.JSONObject;

/** What the splash does with the config server's answer. */
public interface SplashCallback {
    void showUpdateDialog(String url);

    void showInstallDialog(String url);

    void onRestart();

    void onContinue();

    void onResponse(JSONObject obj);
}
