/*
 * Drops clicks that arrive less than 300 ms after the last accepted one; for example, with a click
 * accepted at 1000 ms, a click at 1200 is ignored and one at 1300 passes.
 */
package me.ele.component.widget;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long CLICK_INTERVAL_MS = 300;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }

        lastClickTime = now;

        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
