/*
 * Click listener that passes a click to onSingleClick only if at least 500 ms have passed since
 * the previous click.
 */
package me.ele.base.utils;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    private long mLastClickTime;
    private static final long MIN_DELAY_MS = 500;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long previousClickTime = mLastClickTime;
        mLastClickTime = System.currentTimeMillis();
        // Every click, even a dropped one, resets the time, so tapping faster than 500 ms keeps
        // being ignored.
        if (mLastClickTime - previousClickTime >= MIN_DELAY_MS) {
            onSingleClick(v);
        }
    }

}
