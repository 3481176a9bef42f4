/*
 * Counts down by forwarding each tick from TickTimer to a CountdownCallback, and reports 0 when
 * the countdown finishes. A listener therefore sees a run of remaining values that ends at 0. The
 * listener may be null, and setListener can swap it while the countdown is running.
 */
package me.ele.booking.ui.checkout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.TickTimer;

public class CheckoutTimer extends TickTimer {
    private static transient IpChange $ipChange;
    private CountdownCallback listener;

    public CheckoutTimer(long j, @Nullable CountdownCallback timerListener) {
        super(j);
        this.listener = timerListener;
    }

    /**
     * The new listener takes effect from the next tick or finish onward; earlier ticks are not
     * replayed.
     */
    public void setListener(CountdownCallback timerListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31077")) {
            ipChange.ipc$dispatch("31077", new Object[]{this, timerListener});
            return;
        }
        this.listener = timerListener;
    }

    @Override // me.ele.base.utils.TickTimer
    public void onTick(long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31076")) {
            ipChange.ipc$dispatch("31076", new Object[]{this, Long.valueOf(j)});
            return;
        }
        // The field is read once into a local, so the null check and the call use the same
        // listener even if setListener runs in between.
        CountdownCallback timerListener = this.listener;
        if (timerListener != null) {
            timerListener.onReceive(j);
        }
    }

    @Override // me.ele.base.utils.TickTimer
    public void onFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31074")) {
            ipChange.ipc$dispatch("31074", new Object[]{this});
            return;
        }
        CountdownCallback timerListener = this.listener;
        if (timerListener != null) {
            // Finishing is reported as a value of 0 through the same callback as the ticks; when
            // the listener is null, the finish is not reported at all.
            timerListener.onReceive(0L);
        }
    }
}
