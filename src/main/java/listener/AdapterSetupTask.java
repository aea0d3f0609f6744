package listener;

import android.widget.GridView;

import adapter.MoreAppAdapter;

/**
 * Sets the more-apps adapter on its grid; posted with runOnUiThread.
 */
public class AdapterSetupTask implements Runnable {
    public final GridView grid;
    public final MoreAppAdapter adapter;

    @Override
    public void run() {
        grid.setAdapter(adapter);
    }

    public AdapterSetupTask(GridView grid, MoreAppAdapter adapter) {
        this.grid = grid;
        this.adapter = adapter;
    }
}
