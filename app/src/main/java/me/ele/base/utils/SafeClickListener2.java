/*
 * Debounces clicks: each listener instance forwards a click to onSingleClick only when at least
 * 500 ms have passed since its previous click.
 */
package me.ele.base.utils;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 避免一些情况导致的快速多次点击
 */
public abstract class SafeClickListener2 implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private static final long MIN_DELAY_MS = 500;
    private long mLastClickTime;

    public abstract void onSingleClick(View view);

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142729")) {
            change.ipc$dispatch("142729", new Object[]{this, view});
            return;
        }
        long lastClickTime = this.mLastClickTime;
        // The time is stored before the check, so dropped clicks also reset the window: taps 300
        // ms apart are all dropped after the first, which passes because the field starts at 0.
        this.mLastClickTime = System.currentTimeMillis();
        if (this.mLastClickTime - lastClickTime >= MIN_DELAY_MS) {
            onSingleClick(view);
        }
    }
}
