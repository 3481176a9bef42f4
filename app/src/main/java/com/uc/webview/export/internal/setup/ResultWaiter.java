/*
 * Lets one thread block until another hands it a result code and value, using the object's own
 * monitor. setResult stores the pair and notifies, and awaitResult returns a stored result at once
 * or else waits until one arrives or the timeout passes. isWaiting reports whether a caller is
 * currently blocked in awaitResult.
 */
package com.uc.webview.export.internal.setup;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.cyclone.UCElapseTime;

public final class ResultWaiter {
    private static transient IpChange $ipChange;
    /**
     * The -1 code marks no result yet, so a setResult call with code -1 leaves awaitResult still
     * waiting.
     */
    private Pair<Integer, Object> result = new Pair<>(-1, null);
    private boolean waiting = false;

    static {
        ReportUtil.addClassCallTime(394106305);
    }

    public final void setResult(int code, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152804")) {
            ipChange.ipc$dispatch("152804", new Object[]{this, Integer.valueOf(code), value});
            return;
        }
        synchronized (this) {
            this.result = new Pair<>(Integer.valueOf(code), value);
            try {
                notify();
            } catch (Exception e) {
            }
        }
    }

    // A result code of -1 means no result yet; a timeout of zero or less waits without limit.
    public final Pair<Integer, Object> awaitResult(long timeout) {
        long minWait;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152823")) {
            return (Pair) ipChange.ipc$dispatch("152823", new Object[]{this, new Long(timeout)});
        }
        UCElapseTime elapsed = new UCElapseTime();
        synchronized (this) {
            if (this.result.first.intValue() != -1) {
                return this.result;
            }
            this.waiting = true;
            // A positive timeout keeps each wait at least 100 ms, so wait never gets 0, which
            // would mean unbounded, near the deadline: with timeout 500 and 480 elapsed it waits
            // max(100, 20) = 100 ms.
            if (timeout > 0) {
                minWait = 100;
            } else {
                minWait = 0;
            }
            while (elapsed.getMilis() < timeout || timeout <= 0) {
                try {
                    // With no timeout, minWait is 0 and the difference is not positive, so this is
                    // wait(0) and blocks until notified; an interrupt only prints and the loop
                    // waits again.
                    wait(Math.max(minWait, timeout - elapsed.getMilis()));
                    if (this.result.first.intValue() != -1) {
                        this.waiting = false;
                        return this.result;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.waiting = false;
            // Code 1 with a null value signals that the deadline passed without a result.
            return new Pair<>(1, null);
        }
    }

    public final synchronized boolean isWaiting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152840")) {
            return ((Boolean) ipChange.ipc$dispatch("152840", new Object[]{this})).booleanValue();
        }
        return this.waiting;
    }
}
