/*
 * Counts down from a start value once per period on a java.util.Timer, with CountdownTask2 doing
 * each decrement and reporting every value to a TickListener. Nothing ticks until start is called;
 * stop cancels the timer and restores the start value, while reset restores the value without
 * touching the timer.
 */
package com.alibaba.security.biometrics.service.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Timer;

/**
 * 计时器
 */
public class CountdownTimer {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Replaced on each start and set to null by stop or by the task when the count reaches 0.
     */
    public Timer        timer       = null;
    /**
     * The default 30 is overwritten by the class's only constructor, so its argument is what
     * start, stop and reset restore.
     */
    public int          initialCount = 30;
    public int          count        = 30;
    public int          delayMs      = 1000;
    public int          periodMs     = 1000;
    public TickListener listener;

    static {
        ReportUtil.addClassCallTime(-1267719211);
    }

    public interface TickListener {
        void onTick(int count);
    }

    public CountdownTimer(int count) {
        this.initialCount = count;
        this.count = count;
    }

    public void setListener(TickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184725")) {
            ipChange.ipc$dispatch("184725", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * True only at exactly 0; after stop the count is back at initialCount, so this is false again
     * unless initialCount is 0.
     */
    public boolean isFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184737")) {
            return ((Boolean) ipChange.ipc$dispatch("184737", new Object[]{this})).booleanValue();
        }
        return count == 0;
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184744")) {
            ipChange.ipc$dispatch("184744", new Object[]{this});
        } else {
            this.count = this.initialCount;
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184750")) {
            ipChange.ipc$dispatch("184750", new Object[]{this});
            return;
        }
        // Example with initialCount 3 and the 1000 ms defaults: onTick(3) fires at once on the
        // caller's thread, then 2, 1 and 0 follow at about 1, 2 and 3 seconds on the timer thread,
        // after which the timer is cancelled.
        count = initialCount;
        if (listener != null) {
            listener.onTick(count);
        }
        // Cancels a timer left from an earlier start so it does not keep decrementing the same
        // count alongside the new one.
        stop();
        timer = new Timer();
        timer.schedule(new CountdownTask2(this), (long) delayMs, (long) periodMs);
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184761")) {
            ipChange.ipc$dispatch("184761", new Object[]{this});
            return;
        }
        count = initialCount;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184730")) {
            return ((Number) ipChange.ipc$dispatch("184730", new Object[]{this})).intValue();
        }
        return count;
    }
}
