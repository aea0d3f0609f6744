package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nt.callerscreen.phonecolorscreen.R;

import java.util.ArrayList;

import ads.MoreAppItem;

/**
 * Grid of other apps: each cell shows the app's logo and name.
 */
public class MoreAppAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<MoreAppItem> apps;

    public MoreAppAdapter(Activity activity, ArrayList<MoreAppItem> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_more_app, parent, false);
        }
        MoreAppItem app = apps.get(position);
        Glide.with(activity).load(app.logo).into((ImageView) convertView.findViewById(R.id.ivAppLogo));
        ((TextView) convertView.findViewById(R.id.tvAppName)).setText(app.name);
        return convertView;
    }
}
