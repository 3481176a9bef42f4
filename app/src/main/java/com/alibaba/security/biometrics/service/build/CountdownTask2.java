/*
 * Performs one tick of a CountdownTimer on the Timer's schedule: it lowers the owner's count by
 * one, stops the owner's timer once the count reaches zero, and reports the new count to the
 * owner's listener.
 */
package com.alibaba.security.biometrics.service.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.TimerTask;

public class CountdownTask2 extends TimerTask {

    private static transient /* synthetic */ IpChange $ipChange;

    public final CountdownTimer owner;

    static {
        ReportUtil.addClassCallTime(-1267719212);
    }

    public CountdownTask2(CountdownTimer countdownTimer) {
        this.owner = countdownTimer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184675")) {
            ipChange.ipc$dispatch("184675", new Object[]{this});
            return;
        }
        // Decrement, clamp and cancel happen before the listener call, so onTick(0) arrives after
        // the timer is cancelled and isFinished already returns true; a start count of 0 goes to
        // -1, is clamped back to 0 and also ends here.
        owner.count--;
        if (owner.count <= 0) {
            owner.count = 0;
            if (owner.timer != null) {
                owner.timer.cancel();
                owner.timer = null;
            }
        }
        if (owner.listener != null) {
            owner.listener.onTick(owner.count);
        }
    }
}
