package adapters;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nt.callerscreen.phonecolorscreen.Activity.CS_RingtoneActivity;
import com.nt.callerscreen.phonecolorscreen.R;

import java.util.ArrayList;

import models.SongItem;

/**
 * Rows of the ringtone screen. A tap plays the row's raw sound on CS_RingtoneActivity.ringtonePlayer
 * (a tap on the row that is playing pauses it); the set control makes it the default ringtone.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.SongHolder> {
    /** File name of the row last started, "" when none. */
    public static String currentSong = "";
    public Activity activity;
    public ArrayList<SongItem> songs = new ArrayList<>();

    public RingtoneAdapter(Activity activity) {
        this.activity = activity;
    }

    /** "sound3.mp3" gives android.resource://<package>/<id of R.raw.sound3>. */
    public Uri soundUri(SongItem song) {
        int id = activity.getResources().getIdentifier(song.fileName.replace(".mp3", ""), "raw", activity.getPackageName());
        return Uri.parse("android.resource://" + activity.getPackageName() + "/" + id);
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(LayoutInflater.from(activity).inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(final SongHolder holder, int position) {
        final SongItem song = songs.get(position);
        holder.name.setText(song.showName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer player = CS_RingtoneActivity.ringtonePlayer;
                try {
                    if (song.fileName.equals(currentSong) && player.isPlaying()) {
                        player.pause();
                    } else {
                        player.reset();
                        player.setDataSource(activity, soundUri(song));
                        player.prepare();
                        player.start();
                        currentSong = song.fileName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.setRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, soundUri(song));
                Toast.makeText(activity, song.showName + " set as ringtone", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView setRingtone;

        public SongHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvSongName);
            setRingtone = view.findViewById(R.id.ivSetRingtone);
        }
    }
}
