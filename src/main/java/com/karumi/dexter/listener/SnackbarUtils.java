package com.karumi.dexter.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.karumi.dexter.R;

import java.util.ArrayList;

import snackbars.ActionClickListener;
import snackbars.SnackbarQueue;

/**
 * Builds a snackbar against a parent found by walking up from the given view, then hands it to the
 * shared SnackbarQueue to be shown.
 */
public class SnackbarUtils {
    public static void show(@NonNull View view, @Nullable String message, int duration, @Nullable String actionLabel,
                            @Nullable final View.OnClickListener action,
                            @Nullable BaseTransientBottomBar.BaseCallback<Snackbar> callback) {

        final Snackbar snackbar = makeSnackBar(view, message, duration, actionLabel, action, callback);
        show(snackbar, duration);
    }

    private static Snackbar makeSnackBar(@NonNull View view, @Nullable String message, int duration, @Nullable String actionLabel,
                                         @Nullable final View.OnClickListener action,
                                         @Nullable BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
        ViewGroup parent = null;
        // findSuitableParent returns only a CoordinatorLayout, a FrameLayout or null, so any
        // non-null result can be cast to ViewGroup.
        View targetParent = findSuitableParent(view);
        if (targetParent instanceof CoordinatorLayout || targetParent instanceof FrameLayout) {
            parent = (ViewGroup) targetParent;
        } else {
            if (targetParent != null) {
                parent = (ViewGroup) targetParent;
            } else {
                // Nothing up the hierarchy is a CoordinatorLayout or FrameLayout, so there is no
                // view to attach the snackbar to.
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Context context = parent.getContext();
        TypedArray a = context.obtainStyledAttributes(Snackbar.v);
        // A value of -1 means the theme does not define that attribute.
        int snackbarStyleResId = a.getResourceId(0, -1);
        int snackbarActionStyle = a.getResourceId(1, -1);
        a.recycle();
        // The mtrl layout is used only when the theme sets both attributes; otherwise the design
        // layout is used.
        boolean hasThemeForSnackBar = snackbarStyleResId != -1 && snackbarActionStyle != -1;
        @SuppressLint("RestrictedApi") int layoutId = hasThemeForSnackBar ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include;

        // The parent is passed only for layout params; attachToRoot is false, so the content is
        // not added to it here.
        final SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(layoutId, parent, false);
        final Snackbar snackbar = new Snackbar(context, parent, content, content);

        SnackbarContentLayout contentContainer = (SnackbarContentLayout) snackbar.c.getChildAt(0);
        TextView snackTextView = contentContainer.getMessageView();
        snackTextView.setText(message);
        snackbar.e = duration;

        // Both the label and the listener are needed; if either is null, the action view is left
        // as inflated.
        if (actionLabel != null && action != null) {
            // Snackbar can also have action, let's deal with that
            TextView actionButtonView = contentContainer.getActionView();

            // An empty label hides the button and clears any listener it had.
            if (!TextUtils.isEmpty(actionLabel)) {
                // When string is empty, not display the action button.
                snackbar.u = true;
                actionButtonView.setVisibility(View.VISIBLE);
                actionButtonView.setText(actionLabel);
                actionButtonView.setOnClickListener(new ActionClickListener(snackbar, action));
            } else {
                actionButtonView.setVisibility(View.GONE);
                actionButtonView.setOnClickListener(null);
                snackbar.u = false;
            }
        }

        if (callback != null) {
            // The list is created the first time a callback is added.
            if (snackbar.m == null) {
                snackbar.m = new ArrayList<>();
            }
            snackbar.m.add(callback);
        }

        return snackbar;
    }

    private static void show(Snackbar snackBar, int duration) {
        SnackbarQueue pm = SnackbarQueue.getInstance();
        int snackDuration =
                snackBar.i();
        SnackbarQueue.Callback mgrCallback = snackBar.o;
        // Current and next records are read and changed only while holding pm.lock.
        synchronized (pm.lock) {
            // This snackbar is already showing, so update its duration, drop pending messages tied
            // to the record, and restart its timeout.
            if (pm.isCurrent(mgrCallback)) {
                SnackbarQueue.Record record = pm.currentRecord;
                record.duration = snackDuration;
                pm.handler.removeCallbacksAndMessages(record);
                pm.scheduleTimeout(pm.currentRecord);
            } else {
                // If it is already waiting as next, only its duration changes; otherwise it
                // replaces whatever was queued next.
                if (pm.isNext(mgrCallback)) {
                    pm.nextRecord.duration = snackDuration;
                } else {
                    pm.nextRecord = new SnackbarQueue.Record(snackDuration, mgrCallback);
                }
                // If nothing is showing, or the current record is not cancelled, the next record
                // is shown right away.
                if (pm.currentRecord == null || !pm.cancelRecord(pm.currentRecord, 4)) {
                    pm.currentRecord = null;
                    pm.showNext();
                }
            }
        }
    }

    /**
     * A CoordinatorLayout, or the FrameLayout with id android.R.id.content, returns at once.
     * Otherwise the last FrameLayout seen, the one closest to the root, is returned. Returns null
     * when no such view is on the path.
     */
    private static View findSuitableParent(View view) {
        View fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return view;
                } else {
                    fallback = view;
                }
            }

            if (view != null) {
                final ViewParent parent = view.getParent();
                // The walk ends when the parent is not a View, as at the top of the hierarchy.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        return fallback;
    }
}
