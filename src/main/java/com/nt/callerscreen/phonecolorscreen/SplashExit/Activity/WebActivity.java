/*
 * Shows one fixed page full screen in a WebView with JavaScript on. It hands links with non-web
 * schemes to other apps and reports load errors as toasts.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nt.callerscreen.phonecolorscreen.R;

public class WebActivity extends AppCompatActivity {

    /**
     * The page view found in onCreate; its settings and client are set before the page is loaded.
     */
    public WebView wvPP;



    @Override
    public void onBackPressed() {
        // Delegates to the dispatcher, which runs any registered back callbacks and otherwise
        // falls back to the default back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // To hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        wvPP = (WebView) findViewById(R.id.wvPrivacyPolicy);

        //enable JavaScript and window popup for WebView's sites
        WebSettings webSettings = wvPP.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        wvPP.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes other than http and https go to the system as a VIEW intent, and the
                // WebView does not load them, even when no app handles them.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    // For example, a "mailto:" or "tel:" link becomes a VIEW intent; if no app
                    // handles it, the exception is only printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // http and https links return false, so the WebView loads them itself.
                    return false;
                }
            }
        });
        // Loaded after the settings and client are in place, so the page and its later navigations
        // use them.
        wvPP.loadUrl("https://privacy-policy.example/");
    }
}
