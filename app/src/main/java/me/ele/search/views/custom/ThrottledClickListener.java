/*
 * Subclasses put their click handling in onValidClick, and onClick decides from the stored time of
 * the last click whether to forward each click.
 */
package me.ele.search.views.custom;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Ignores clicks that come within minInterval milliseconds of the previous click.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime;
    private long minInterval = 300;

    public abstract void onValidClick(View view);

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5279")) {
            ipChange.ipc$dispatch("5279", new Object[]{this, view});
            return;
        }
        long previousClickTime = this.lastClickTime;
        long currentTimeMillis = System.currentTimeMillis();
        // Updated for rejected clicks too, so taps 200 ms apart after a valid click keep being
        // ignored until a gap of at least 300 ms.
        this.lastClickTime = currentTimeMillis;
        if (currentTimeMillis - previousClickTime >= this.minInterval) {
            onValidClick(view);
        }
    }
}
