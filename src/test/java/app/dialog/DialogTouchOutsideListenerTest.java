/*
 * Checks DialogTouchOutsideListener on a shown dialog's decor view. When cancel-on-touch-outside
 * is on, an up event outside the content's offset rect is consumed and cancels the dialog;
 * otherwise it is passed on. showDialog builds a fresh activity and dialog each time, and touchUp
 * sends the event relative to the content's top-left corner, then drains the main looper so the
 * dismissal runs.
 */
package app.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogTouchOutsideListenerTest {
    private Dialog dialog;
    private View decor;
    private View content;

    private void showDialog(boolean cancelOnOutside) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new Dialog(activity);
        dialog.setContentView(new View(activity), new ViewGroup.LayoutParams(200, 100));
        dialog.setCanceledOnTouchOutside(cancelOnOutside);
        dialog.show();
        // Lets show and layout finish, so the content has its final position and size before it is
        // read.
        ShadowLooper.idleMainLooper();
        decor = dialog.getWindow().getDecorView();
        content = decor.findViewById(android.R.id.content);
        // The content is shifted 20 px right and 10 px down.
        decor.setOnTouchListener(new DialogTouchOutsideListener(dialog, new Rect(20, 10, 0, 0)));
    }

    private boolean touchUp(float dx, float dy) {
        boolean handled = decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                content.getLeft() + dx, content.getTop() + dy, 0));
        ShadowLooper.idleMainLooper();
        return handled;
    }

    @Test
    public void touchOutsideContentCancelsTheDialog() {
        showDialog(false);
        // With cancelling off, a touch outside the shifted rect is passed on and the dialog stays.
        assertFalse(touchUp(5, 11));
        assertTrue(dialog.isShowing());

        showDialog(true);
        // The content must be larger than the offsets for (21, 11) to fall inside the shifted
        // rect.
        assertTrue(content.getWidth() > 30 && content.getHeight() > 20);
        // 21 > 20 and 11 > 10, so the point is inside and the event is not consumed.
        assertFalse(touchUp(21, 11));
        assertTrue(dialog.isShowing());
        // Inside the content's own bounds, but left of the shifted rect.
        assertTrue(touchUp(5, 11));
        assertFalse(dialog.isShowing());
    }
}
