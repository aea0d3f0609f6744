package snackbars;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The click listener of a snackbar's action button: runs the action, then dismisses the snackbar.
 */
public class ActionClickListener implements View.OnClickListener {
    private final Snackbar snackbar;
    private final View.OnClickListener action;

    public ActionClickListener(Snackbar snackbar, View.OnClickListener action) {
        this.snackbar = snackbar;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.onClick(view);
        snackbar.dismiss();
    }
}
