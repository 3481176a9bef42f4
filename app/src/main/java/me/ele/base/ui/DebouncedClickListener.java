package me.ele.base.ui;

import android.view.View;

/**
 * Lets a single click through until the reset posted to the clicked view runs.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Static, so one click blocks every DebouncedClickListener until the posted reset runs.
     */
    static boolean canClick = true;

    private static final Runnable resetTask = () -> resetCanClick();

    private static void resetCanClick() {
        canClick = true;
    }

    /**
     * Implement this in place of {@link View.OnClickListener#onClick(View)}
     *
     * @param v The view that was clicked.
     */
    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(final View v) {
        if (canClick) {
            canClick = false;
            // The reset runs on the view's queue, after the current event has been handled.
            v.post(resetTask);
            onDebouncedClick(v);
        }
    }
}
