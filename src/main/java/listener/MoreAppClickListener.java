/*
 * Maps a tapped grid position to the app at that index in apps and passes that app's package name
 * to AppAnalytics.openStore.
 */
package listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import ads.MoreAppItem;
import utils.AppAnalytics;

/**
 * A tap on a more-apps cell opens that app's store page.
 */
public class MoreAppClickListener implements AdapterView.OnItemClickListener {
    public final Activity activity;
    public final ArrayList<MoreAppItem> apps;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes apps directly, so the list must keep the adapter's order; a position
        // past its end throws IndexOutOfBoundsException.
        AppAnalytics.openStore(activity, apps.get(position).packageName);
    }

    public MoreAppClickListener(Activity activity, ArrayList<MoreAppItem> apps) {
        this.activity = activity;
        this.apps = apps;
    }
}
