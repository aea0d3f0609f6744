package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file "phonecolorscreen", which IncomingBroadcastReceiver reads too.
 */
public class PreferenceStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("phonecolorscreen", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
