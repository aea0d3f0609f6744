/*
 * Lets the user pick a call-screen background either from the images bundled under the assets
 * theme folder, shown in a two-column grid, or from the gallery. Either way the picture is
 * re-encoded by saveBitmapToUri into one private JPEG. Its path and its source are then stored in
 * PreferenceStore under bgThemePath, bgTheme, boolTheme and defaultCheck, with a commit after each
 * write. A gallery pick finishes the activity with RESULT_OK. A grid pick waits for an
 * interstitial to close and then opens CS_BackgroundPreviewActivity.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nt.callerscreen.phonecolorscreen.R;

import adapters.BackgroundAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import utils.PreferenceStore;
import utils.RecyclerTouchListener;

import ads.AdConfig;

import utils.AppAnalytics;

public class CS_BackgroundActivity extends AppCompatActivity {
    public ImageView pickGalleryButton;
    public RecyclerView backgroundList;
    /**
     * Set by each grid tap and read later in onAdClosed, so the value used is whatever the latest
     * tap left.
     */
    public Bitmap previewBitmap;
    public PreferenceStore prefs;
    public Uri themeUri;
    public ArrayList<String> assetPaths;
    public BackgroundAdapter adapter;
    public String[] assetNames;
    public String assetFolder = "theme";
    public InputStream previewStream = null;
    public ArrayList<String> offlinePaths;
    public CS_BackgroundActivity selfActivity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request started in onCreate with code 20 and a successful result is
        // handled. A cancelled pick changes nothing here.
        if ((requestCode == 20) && (resultCode == RESULT_OK)) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The picked content Uri is turned into a file path through the MediaStore DATA
            // column. A null cursor, an empty result or a missing column goes to the else branch,
            // which cancels, finishes and shows a toast.
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                // The file is decoded and written again by saveBitmapToUri, so bgThemePath points
                // at the private copy, not at the gallery item.
                Bitmap selectedBitmap = BitmapFactory.decodeFile(picturePath);
                themeUri = saveBitmapToUri(selectedBitmap);
                if (themeUri == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                    return;
                }
                prefs.editor.putString("bgThemePath", String.valueOf(themeUri));
                prefs.editor.commit();
                // bgTheme keeps the original content Uri, and boolTheme true marks a gallery
                // source. The grid path stores the asset path with false instead.
                prefs.editor.putString("bgTheme", String.valueOf(data.getData()));
                prefs.editor.commit();
                prefs.editor.putBoolean("boolTheme", true);
                prefs.editor.commit();
                prefs.editor.putBoolean("defaultCheck", true);
                prefs.editor.commit();
                adapter.notifyDataSetChanged();
                setResult(RESULT_OK);
                finish();
            } else {
                if (cursor != null) cursor.close();
                adapter.notifyDataSetChanged();
                setResult(RESULT_CANCELED);
                finish();
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        AdConfig.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "1", AdConfig.nativeAdIds[2], "EFEBEB", "");

        selfActivity = this;

        pickGalleryButton = (ImageView) findViewById(R.id.ivPickGallery);
        backgroundList = (RecyclerView) findViewById(R.id.rvBackground);
        backgroundList.setLayoutManager(new GridLayoutManager(selfActivity, 2));
        backgroundList.setHasFixedSize(true);

        pickGalleryButton.setVisibility(View.VISIBLE);
        pickGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, 20);
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        assetNames = null;
        assetPaths = null;
        prefs = new PreferenceStore(selfActivity);
        backgroundList.setLayoutManager(new GridLayoutManager(selfActivity, 2));

        assetPaths = new ArrayList<String>();
        try {
            // Lists the file names directly under the theme assets folder. Each becomes a path
            // such as theme/a.jpg for a file a.jpg, which is the form getAssets().open takes
            // later.
            assetNames = getApplicationContext().getResources().getAssets().list(assetFolder);

        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String assetName : assetNames) {
            // Assigning the same list on each pass makes offlinePaths refer to the same object as
            // assetPaths, so one position indexes both alike.
            offlinePaths = assetPaths;
            offlinePaths.add(assetFolder + "/" + assetName);
        }
        // The adapter gets that shared list, so grid positions match the indexes used in
        // onItemClick.
        adapter = new BackgroundAdapter(selfActivity, offlinePaths);
        backgroundList.setAdapter(adapter);
        AppAnalytics.init(selfActivity);

        // Registers the item touch listener on the list
        backgroundList.addOnItemTouchListener(new RecyclerTouchListener(CS_BackgroundActivity.this, backgroundList, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                // Below API 17 nothing is decoded, and previewBitmap keeps what an earlier tap
                // left.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        previewStream = getAssets().open(assetPaths.get(position));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    previewBitmap = BitmapFactory.decodeStream(previewStream);
                }
                // Preferences are written and the preview is opened only from the interstitial's
                // onAdClosed.
                AdConfig.getInstance(selfActivity).showInterstitial(selfActivity, new AdConfig.AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Runs after the ad closes, using previewBitmap as it is at that moment.
                        // With no bitmap, it shows a toast and stores nothing.
                        themeUri = saveBitmapToUri(previewBitmap);
                        if (themeUri == null) {
                            Toast.makeText(selfActivity, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        prefs.editor.putString("bgThemePath", String.valueOf(themeUri));
                        prefs.editor.commit();
                        prefs.editor.putString("bgTheme", assetPaths.get(position));
                        prefs.editor.commit();
                        prefs.editor.putBoolean("boolTheme", false);
                        prefs.editor.commit();
                        prefs.editor.putBoolean("defaultCheck", true);
                        prefs.editor.commit();
                        adapter.notifyDataSetChanged();

                        // The preview gets the asset path under OffLineUri, taken from the same
                        // position that bgTheme stored.
                        startActivity(new Intent(
                                selfActivity, CS_BackgroundPreviewActivity.class)
                                .putExtra("OffLineUri", offlinePaths.get(position)));
                    }
                }, "", AdConfig.interstitialPlacement);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading on every resume means an interstitial is requested before the next grid tap asks
        // showInterstitial for one.
        AdConfig.getInstance(this).loadInterstitial(this, AdConfig.interstitialIds[1], "");
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to tempImage.jpg in an app-private directory named
     * app_name plus "tempSave". Each call overwrites the previous image. Returns null when nothing
     * could be written; with no bitmap the earlier file is left as it is.
     */
    public Uri saveBitmapToUri(Bitmap finalBitmap) {

        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(getResources().getString(R.string.app_name) + "tempSave", Context.MODE_PRIVATE);

        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, "tempImage.jpg");
        // The directory is prepared before this check, so a null bitmap still creates it but
        // writes no file.
        if (finalBitmap == null) return null;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Uri.parse on an absolute path gives a Uri holding only that path with no scheme, and its
        // string form is what bgThemePath stores.
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());
        return savedImageURI;
    }
}
