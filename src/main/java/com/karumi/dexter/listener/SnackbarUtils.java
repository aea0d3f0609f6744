/*
 * Shows a Material snackbar attached to a container found by climbing the view hierarchy from a
 * caller's view. The public show has makeSnackBar build the snackbar. makeSnackBar gets the
 * container from findSuitableParent, then sets the text, the duration, an optional action and an
 * optional callback, and the private show displays the result.
 */
package com.karumi.dexter.listener;

import android.text.TextUtils;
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

import snackbars.ActionClickListener;

/**
 * Builds a snackbar against a parent found by walking up from the given view, then shows it.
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
        // Any non-null result is used as the parent, whatever its type. Only a null result, when
        // no FrameLayout or CoordinatorLayout sits above the view, ends in
        // IllegalArgumentException.
        View targetParent = findSuitableParent(view);
        if (targetParent instanceof CoordinatorLayout || targetParent instanceof FrameLayout) {
            parent = (ViewGroup) targetParent;
        } else {
            if (targetParent != null) {
                parent = (ViewGroup) targetParent;
            } else {
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
        }

        final Snackbar snackbar = Snackbar.make(parent, message, duration);

        // The first child of the snackbar's root view is cast to SnackbarContentLayout so the
        // message and action views can be set directly.
        SnackbarContentLayout contentContainer = (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);
        TextView snackTextView = contentContainer.getMessageView();
        snackTextView.setText(message);
        snackbar.setDuration(duration);

        // The action view is changed only when both label and listener are non-null. With either
        // missing, it keeps the state Snackbar.make gave it.
        if (actionLabel != null && action != null) {
            // Snackbar can also have action, let's deal with that
            TextView actionButtonView = contentContainer.getActionView();

            if (!TextUtils.isEmpty(actionLabel)) {
                // When string is empty, not display the action button.
                actionButtonView.setVisibility(View.VISIBLE);
                actionButtonView.setText(actionLabel);
                // ActionClickListener gets both the snackbar and the caller's listener, so clicks
                // pass through it rather than straight to the caller.
                actionButtonView.setOnClickListener(new ActionClickListener(snackbar, action));
            } else {
                actionButtonView.setVisibility(View.GONE);
                actionButtonView.setOnClickListener(null);
            }
        }

        if (callback != null) {
            snackbar.addCallback(callback);
        }

        return snackbar;
    }

    private static void show(Snackbar snackBar, int duration) {
        snackBar.show();
    }

    /**
     * Climbs one parent at a time and returns at once on the first CoordinatorLayout, or on a
     * FrameLayout whose id is android.R.id.content. Any other FrameLayout only overwrites
     * fallback, so the highest one passed wins. For a view inside FrameLayout A inside FrameLayout
     * B, with neither being content, the result is B.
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
                // A parent that is not a View, as at the top of the hierarchy, ends the loop.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        return fallback;
    }
}
