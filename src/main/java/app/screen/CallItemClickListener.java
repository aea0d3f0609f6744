/*
 * Saves the call-button style the user tapped and closes the picker. The thumbnail path and the
 * accept and decline image paths for that position are stored in preferences as asset URLs.
 */
package app.screen;

import android.view.View;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_SelectButtonActivity;

import utils.RecyclerTouchListener;

public class CallItemClickListener implements RecyclerTouchListener.OnItemClickListener {
    public final CS_SelectButtonActivity activity;

    @Override
    public void onItemClick(View view, int position) {
        String selectedCall = "file:///android_asset/" + activity.thumbPaths.get(position);

        // Image paths follow the list position. For example, position 2 gives call/c2/0.png for
        // green and call/c2/1.png for red, so the asset folders must be numbered in list order.
        String callGreen = "file:///android_asset/call/c" + position + "/0.png";

        activity.prefs.editor.putString("SelectedCall", selectedCall);
        // Each put is committed on its own, so the three values are written synchronously one
        // after another.
        activity.prefs.editor.commit();
        activity.prefs.editor.putString("CallGreen", callGreen);
        activity.prefs.editor.commit();
        String callRed = "file:///android_asset/call/c" + position + "/1.png";
        activity.prefs.editor.putString("CallRed", callRed);
        activity.prefs.editor.commit();
        activity.thumbAdapter.notifyDataSetChanged();
        activity.finish();
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    public CallItemClickListener(CS_SelectButtonActivity activity) {
        this.activity = activity;
    }
}
