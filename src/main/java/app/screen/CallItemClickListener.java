package app.screen;

import android.view.View;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_SelectButtonActivity;

import helpers.ContentValuesBuilder;
import utils.PreferenceStore;
import utils.RecyclerTouchListener;

public class CallItemClickListener implements RecyclerTouchListener.OnItemClickListener {
    public final CS_SelectButtonActivity activity;

    @Override
    public void onItemClick(View view, int position) {
        // thumbPaths must have an entry at position, and it should match the asset folder
        // c<position> used below.
        String string = ContentValuesBuilder.newBuilder("file:///android_asset/")
                .append(activity.thumbPaths.get(position)).toString();

        String string1 = "file:///android_asset/call/c".concat(String.valueOf(position)).concat("/0.png");

        // Each putString is committed on its own, so three synchronous writes happen before
        // finish.
        activity.prefs.editor.putString("SelectedCall", string);
        activity.prefs.editor.commit();
        activity.prefs.editor.putString("CallGreen", string1);
        activity.prefs.editor.commit();
        PreferenceStore prefs = activity.prefs;
        String string2 = "file:///android_asset/call/c".concat(String.valueOf(position)).concat("/1.png");
        prefs.editor.putString("CallRed", string2);
        prefs.editor.commit();
        activity.thumbAdapter.notifyDataSetChanged();
        activity.finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    public CallItemClickListener(CS_SelectButtonActivity activity) {
        this.activity = activity;
    }
}
