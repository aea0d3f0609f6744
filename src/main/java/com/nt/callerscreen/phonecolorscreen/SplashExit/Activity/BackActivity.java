/*
 * Serves as the exit screen. It fills a grid of other apps from a JSON array stored under
 * "MORE_APP_EXIT" in the "ad_pref" preferences. Pressing back opens a dialog with five rating
 * faces and yes/no buttons. Faces 4 and 5 open this app's store page. "No" returns to
 * StartActivity or MainActivity, and "yes" opens ThankYouActivity and shows an interstitial. Each
 * resume requests a new interstitial so one is ready when the dialog is used.
 */
package com.nt.callerscreen.phonecolorscreen.SplashExit.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nt.callerscreen.phonecolorscreen.R;

import listener.AdapterSetupTask;
import listener.MoreAppClickListener;

import androidx.appcompat.app.AppCompatActivity;

import adapter.MoreAppAdapter;

import helpers.ContentValuesBuilder;

import ads.AdConfig;
import ads.MoreAppItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {

    /**
     * Set to this instance in onCreate before initialise runs, and passed as the context to the ad
     * and adapter calls.
     */
    public Activity activity;
    public GridView appGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        activity = this;
        initialise();
    }

    private void initialise() {
        appGrid = findViewById(R.id.gvAppList);

        // The returned instance is not used. The call is made before AdConfig.currentActivity is
        // read below.
        AdConfig.getInstance(activity);

        final ArrayList<MoreAppItem> moreAppItems = new ArrayList<>();
        SharedPreferences preferences = AdConfig.currentActivity.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        try {
            // A missing key yields "", which JSONArray rejects with a JSONException, so the list
            // stays empty and the grid is blank. If a later element lacks one of the five keys,
            // parsing stops there and the items already added are kept.
            JSONArray jsonArray = new JSONArray(preferences.getString("MORE_APP_EXIT", ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                MoreAppItem item = new MoreAppItem(dataObject.getString("app_id"), dataObject.getString("app_name"), dataObject.getString("app_packageName"), dataObject.getString("app_logo"), dataObject.getString("app_status"));
                moreAppItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final MoreAppAdapter addAdapter = new MoreAppAdapter(activity, moreAppItems);
        // onCreate runs on the UI thread, so runOnUiThread executes the task at once instead of
        // queueing it.
        BackActivity.this.runOnUiThread(new AdapterSetupTask(appGrid,addAdapter));
        // The click listener gets the same list instance as the adapter, so a grid position refers
        // to the same item in both.
        appGrid.setOnItemClickListener(new MoreAppClickListener(this,moreAppItems) );
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this activity directly. Each
        // press builds and shows a new dialog, and a touch outside cancels it.
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.back_dailog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ImageView img_exit_yes = (ImageView) dialog.findViewById(R.id.img_exit_yes);
        ImageView img_exit_no = (ImageView) dialog.findViewById(R.id.img_exit_no);
        final ImageView smile1 = (ImageView) dialog.findViewById(R.id.smile_1);
        final ImageView smile2 = (ImageView) dialog.findViewById(R.id.smile_2);
        final ImageView smile3 = (ImageView) dialog.findViewById(R.id.smile_3);
        final ImageView smile4 = (ImageView) dialog.findViewById(R.id.smile_4);
        final ImageView smile5 = (ImageView) dialog.findViewById(R.id.smile_5);

        // Tapping face N sets faces 1 to N to their fill_1..fill_N images and the rest to
        // unfill_1. For example, tapping face 3 fills faces 1 to 3 and clears faces 4 and 5. Faces
        // 1 and 2 only change images, face 3 also shows a toast, and faces 4 and 5 open the store
        // page. The choice is not stored.
        smile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_1, smile1);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile2);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile3);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile4);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile5);
            }
        });

        smile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_2, smile2);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_1, smile1);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile3);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile4);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile5);
            }
        });

        smile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_3, smile3);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_1, smile1);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_2, smile2);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile4);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.unfill_1, smile5);
                Toast.makeText(BackActivity.this, "Thank You For given Review..", Toast.LENGTH_LONG).show();
            }
        });


        smile4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_4, smile4);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_1, smile1);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_2, smile2);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_3, smile3);
                smile5.setImageDrawable(getResources().getDrawable(R.drawable.unfill_1));
                Uri uri = Uri.parse("market://details?id=" + BackActivity.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });


        smile5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_5, smile5);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_1, smile1);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_2, smile2);
                ContentValuesBuilder.setImage(BackActivity.this, R.drawable.fill_3, smile3);
                smile4.setImageDrawable(getResources().getDrawable(R.drawable.fill_4));
                // This is the same store launch as face 4, with every face left filled.
                Uri uri = Uri.parse("market://details?id=" + BackActivity.this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });


        img_exit_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is cancelled before navigating so it does not outlive this activity.
                dialog.cancel();
                Intent intent;
                // showStartScreen "1" goes back to StartActivity; any other value goes to
                // MainActivity. This activity finishes either way.
                if (AdConfig.showStartScreen.equals("1"))
                    intent = new Intent(BackActivity.this, StartActivity.class);
                else
                    intent = new Intent(BackActivity.this, MainActivity.class);
                BackActivity.this.startActivity(intent);
                BackActivity.this.finish();

            }

        });
        img_exit_yes.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The thank-you screen starts before the ad is shown. onAdClosed does nothing and this
                // activity is not finished here.
                dialog.dismiss();
                startActivity(new Intent(BackActivity.this, ThankYouActivity.class));
                AdConfig.getInstance(activity).showInterstitial(BackActivity.this.activity, new AdConfig.AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                }, "", AdConfig.interstitialPlacement);
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        // This also runs on the first start, so an interstitial is requested before back is ever
        // pressed.
        super.onResume();
        // The ad load with interstitialIds[5] repeats on every resume, including the return from the store
        // page.
        AdConfig.getInstance(this).loadInterstitial(this, AdConfig.interstitialIds[5], "");
    }
}
