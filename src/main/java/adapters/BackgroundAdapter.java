package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nt.callerscreen.phonecolorscreen.R;

import java.util.ArrayList;

/**
 * Grid of images from the app's assets; each path is relative to the assets folder.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    public Activity activity;
    public ArrayList<String> assetPaths;

    public BackgroundAdapter(Activity activity, ArrayList<String> assetPaths) {
        this.activity = activity;
        this.assetPaths = assetPaths;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivThumb);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(activity).load("file:///android_asset/" + assetPaths.get(position)).into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }
}
