/*
 * Forwards touches that land outside a dialog's content area to the dialog itself. The content
 * bounds are rebuilt on each touch from the content view's position plus a fixed offset, which is
 * taken from a Rect at construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogTouchOutsideListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    /**
     * Window touch slop scaled for the display; used to push synthesised events past the dialog's
     * out-of-bounds margin.
     */
    public final int touchSlop;

    public DialogTouchOutsideListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        Context context = dialog.getContext();
        this.touchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        int left = contentView.getLeft() + this.left;
        int right = contentView.getWidth() + left;
        int top = contentView.getTop() + this.top;
        int bottom = contentView.getHeight() + top;
        // Touches inside the box return false so normal view handling goes on. For example, with
        // offset (10, 20) and a 100x50 content view at (0, 0), the box spans x 10 to 110 and y 20
        // to 70.
        if (new RectF(left, top, right, bottom).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // Works on a copy so the original event passed to the view is left as it was.
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        // ACTION_UP becomes ACTION_OUTSIDE.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            obtain.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Before Android P, the copy becomes an ACTION_DOWN at (-slop-1, -slop-1), one pixel
        // beyond the slop, so Dialog's out-of-bounds check still counts it as outside.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            obtain.setAction(MotionEvent.ACTION_DOWN);
            int slop = this.touchSlop;
            obtain.setLocation((-slop) - 1, (-slop) - 1);
        }
        view.performClick();
        return dialog.onTouchEvent(obtain);
    }
}
