/*
 * Drops repeat clicks using a static flag shared by every instance. A click clears the flag, and a
 * runnable posted to the clicked view sets it again, so taps arriving before that runs are
 * ignored.
 */
package me.ele.component.camera;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    static boolean enabled = true;

    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(resetRunnable);
            onViewClick(v);
        }
    }

    public abstract void onViewClick(View v);
}
