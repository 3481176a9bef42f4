package me.ele.order.listener;

import android.view.View;

/**
 * Ignores further clicks until the runnable posted on the first click has run.
 * {@link View.OnClickListener#onClick(View)}
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    static boolean clickEnabled = true;

    @Override
    public final void onClick(View v) {
        if (!clickEnabled) return;
        clickEnabled = false;
        v.post(enableClickRunnable);
        onDebouncedClick(v);
    }

    private static final Runnable enableClickRunnable = new Runnable() {
        public void run() {
            clickEnabled = true;
        }
    };

    public abstract void onDebouncedClick(View v);
}
