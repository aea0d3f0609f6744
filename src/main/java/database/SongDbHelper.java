package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The "songs" table of the ringtone screen: a file name without extension ("sound3") and the
 * name shown for it ("Sound 3").
 */
public class SongDbHelper {
    public String[] columns = {"_id", "name", "showName"};
    public SQLiteOpenHelper openHelper;

    public SongDbHelper(Context context) {
        openHelper = new SQLiteOpenHelper(context, "songs.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE songs (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, showName TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
