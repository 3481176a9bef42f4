package me.ele;

import android.view.View;

/**
 * A click listener that drops repeated taps: after one click is handled, further clicks are
 * ignored until the view has run its pending messages.
 */
public abstract class ClickListener implements View.OnClickListener {
    static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            onClicked(v);
        }
    }

    public abstract void onClicked(View v);
}
