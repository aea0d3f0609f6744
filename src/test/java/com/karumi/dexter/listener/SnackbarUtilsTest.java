/*
 * Checks SnackbarUtils.show against a real Snackbar in a Robolectric activity. It covers finding a
 * parent for the anchor, showing the message with an optional action, reporting to the given
 * callback, and throwing for an anchor with no parent. The callback logs -1 when the snackbar is
 * shown and the dismiss event code otherwise, so events records what happened in order. wait
 * advances the main looper's clock so show animations and timeouts run.
 */
package com.karumi.dexter.listener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.nt.callerscreen.phonecolorscreen.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnackbarUtilsTest {
    private final List<Integer> events = new ArrayList<>();
    private final Snackbar.Callback callback = new Snackbar.Callback() {
        public void onShown(Snackbar snackbar) { events.add(-1); }

        public void onDismissed(Snackbar snackbar, int event) { events.add(event); }
    };

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        // Applies the app theme so the Snackbar's Material layout can be inflated.
        activity.setTheme(R.style.AppTheme);
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsMessageAndActionInCoordinatorLayout() {
        CoordinatorLayout coordinator = new CoordinatorLayout(activity);
        activity.setContentView(coordinator);
        TextView anchor = new TextView(activity);
        coordinator.addView(anchor);
        int[] clicks = {0};
        SnackbarUtils.show(anchor, "Saved", Snackbar.LENGTH_INDEFINITE, "Undo", v -> clicks[0]++, callback);
        // LENGTH_INDEFINITE never times out, so these ten seconds only let the show finish.
        wait(10);
        // The snackbar is added to the coordinator after the anchor, at index 1.
        ViewGroup bar = (ViewGroup) coordinator.getChildAt(1);
        assertEquals("Saved", ((TextView) bar.findViewById(R.id.snackbar_text)).getText().toString());
        TextView action = bar.findViewById(R.id.snackbar_action);
        assertTrue(action.isShown());
        assertEquals("Undo", action.getText().toString());
        assertEquals(List.of(-1), events);

        // The click runs the action and then dismisses the snackbar with a manual event, after
        // which the snackbar view leaves the coordinator.
        action.performClick();
        wait(1);
        assertEquals(1, clicks[0]);
        assertEquals(List.of(-1, Snackbar.Callback.DISMISS_EVENT_MANUAL), events);
        assertEquals(1, coordinator.getChildCount());
    }

    @Test
    public void emptyLabelHidesActionAndDurationTimesOutAndNoParentThrows() {
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        // A custom 2000 ms duration; the empty label hides the action, so its listener must never
        // run.
        SnackbarUtils.show(anchor, "Hi", 2000, "", v -> fail(), callback);
        wait(1);
        // With no CoordinatorLayout, the snackbar goes into the activity's content frame, after
        // the anchor.
        View bar = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(View.GONE, bar.findViewById(R.id.snackbar_action).getVisibility());
        assertEquals(List.of(-1), events);
        // One second plus two passes the 2000 ms duration, so the snackbar times out.
        wait(2);
        assertEquals(List.of(-1, Snackbar.Callback.DISMISS_EVENT_TIMEOUT), events);
        TextView detached = new TextView(activity);
        // An anchor with no parent gives the snackbar nowhere to go, and the call throws.
        assertThrows(IllegalArgumentException.class, () -> SnackbarUtils.show(detached, "x", 1, null, null, null));
    }
}
