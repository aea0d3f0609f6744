/*
 * Lists the bundled ringtone sounds. onCreate starts SongLoadTask, which empties the songs table,
 * inserts thirteen fixed rows off the main thread, then reads them back as SongItem objects for
 * the RingtoneAdapter. A static MediaPlayer is made in each onCreate, paused in onPause, stopped
 * on back and released in onDestroy. onResume clears the adapter's current song before redrawing.
 */
package com.nt.callerscreen.phonecolorscreen.Activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.RingtoneAdapter;

import utils.AppAnalytics;

import animation.AnimationHelper;

import com.nt.callerscreen.phonecolorscreen.R;

import database.SongDbHelper;

import helpers.ContentValuesBuilder;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import models.SongItem;

public class CS_RingtoneActivity extends AppCompatActivity {
    /**
     * Static, so it is reachable without an instance of this activity; each onCreate replaces it
     * with a new player, and onDestroy releases it.
     */
    public static MediaPlayer ringtonePlayer;
    public RingtoneAdapter adp;
    public RecyclerView songsView;

    @Override
    public void onBackPressed() {
        // Stopped before dispatching, so playback ends as the screen is left.
        ringtonePlayer.stop();
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every return to this screen, before notifyDataSetChanged().
        RingtoneAdapter.currentSong = "";
        adp.notifyDataSetChanged();
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ringtone);


        songsView = findViewById(R.id.rcvRingtone);
        AnimationHelper.animateHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Started before adp exists. onPostExecute runs later on the main thread, after onCreate
        // has returned and adp is set. The string argument is never read by doInBackground.
        new SongLoadTask(this).execute(new String[]{""});
        ringtonePlayer = new MediaPlayer();
        ringtonePlayer.stop();
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        adp = new RingtoneAdapter(this);
        songsView.setLayoutManager(llm);
        songsView.setAdapter(adp);
        songsView.setHasFixedSize(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ringtonePlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ringtonePlayer.release();
    }

    /** Refills the songs table and hands the stored songs to the adapter. */
    public class SongLoadTask extends AsyncTask {
        public Context context;
        public SongDbHelper dbh;

        @Override
        public Object doInBackground(Object[] params) {
            // Each of the thirteen rows gets its own open and close. Because onPreExecute emptied
            // the table first, repeated runs do not pile up duplicate rows.
            SQLiteDatabase db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound1", "showName", "Sound 1"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound2", "showName", "Sound 2"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound3", "showName", "Sound 3"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound4", "showName", "Sound 4"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound5", "showName", "Sound 5"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound6", "showName", "Sound 6"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound7", "showName", "Sound 7"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound8", "showName", "Sound 8"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound9", "showName", "Sound 9"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound10", "showName", "Sound 10"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound11", "showName", "Sound 11"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound12", "showName", "Sound 12"));
            db.close();
            db = dbh.openHelper.getWritableDatabase();
            db.insert("songs", null, ContentValuesBuilder.build("name", "sound13", "showName", "Sound 13"));
            db.close();
            return null;
        }

        @Override
        public void onPostExecute(Object response) {
            AppAnalytics.reportSession();
            SQLiteDatabase db = dbh.openHelper.getReadableDatabase();
            // Queries every row using dbh.columns. The reads below expect that array to hold name
            // at index 1 and showName at index 2.
            Cursor cursor = db.query("songs", dbh.columns, null, null, null, null, null);
            ArrayList<SongItem> songs = new ArrayList<>();
            // A null or empty cursor leaves songs empty, so the adapter shows no rows.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String showName = cursor.getString(2);
                    // The row with name sound3 and showName Sound 3 becomes SongItem("Sound 3",
                    // "sound3.mp3").
                    songs.add(new SongItem(showName, cursor.getString(1) + ".mp3"));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
            db.close();
            // The list is replaced and redrawn here safely, because onPostExecute runs on the main
            // thread.
            adp.songs = songs;
            adp.notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            AppAnalytics.startSession(this.context);
            // Runs on the main thread before doInBackground and deletes every row, so the inserts
            // start from an empty table.
            dbh.openHelper.getWritableDatabase().delete("songs", null, null);
        }

        public SongLoadTask(Context ctx) {
            this.context = ctx;
            // The helper is built here so it exists before onPreExecute first uses it.
            dbh = new SongDbHelper(this.context);
        }
    }
}
