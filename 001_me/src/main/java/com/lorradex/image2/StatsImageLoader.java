/*
 * Adds timing bookkeeping to ImageLoader2 by overriding its begin and deliver hooks. begin, which
 * runs after each fetch is issued, stamps the request start into the SessionState. deliver copies
 * the response's start and end times into it before the normal result handling. Both steps are
 * skipped unless stats is set and reports sync enabled, so a loader without stats behaves like its
 * parent.
 */
package com.lorradex.image2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.SessionState;
import com.lorradex.bridge3.Response2;
import com.lorradex.bridge3.TimingRecord;

@VersionInfo(value = {0, 1, 474, 23})
public class StatsImageLoader extends ImageLoader2 {
    private static transient IpChange $ipChange;
    // Written by the hooks; null disables all recording.
    public SessionState stats;

    private void recordResponseTimings(Response2 response2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205701")) {
            ipChange.ipc$dispatch("205701", new Object[]{this, response2});
            return;
        }
        // A response without a timing record writes nothing, but the result is still delivered by
        // the caller.
        TimingRecord timing = response2.getTiming();
        if (timing != null && hasStats()) {
            updateTimings(timing.getStartTime(), timing.getEndTime());
        }
    }

    private boolean hasStats() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205687")) {
            return ((Boolean) ipChange.ipc$dispatch("205687", new Object[]{this})).booleanValue();
        } else if (this.stats == null || !this.stats.isSyncEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    // With hitUntil 900 from recordRequestStart, start j 1000 and end j2 1250, lastSeen becomes
    // 1250, amountRead 1250 - 900 = 350 and sentBytes 1250 - 1000 = 250.
    private void updateTimings(long j, long j2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205705")) {
            ipChange.ipc$dispatch("205705", new Object[]{this, Long.valueOf(j), Long.valueOf(j2)});
            return;
        }
        this.stats.setLastSeen(j2);
        this.stats.setAmountRead(j2 - this.stats.getHitUntil());
        this.stats.setSentBytes(j2 - j);
    }

    private void recordRequestStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205692")) {
            ipChange.ipc$dispatch("205692", new Object[]{this});
        } else if (hasStats()) {
            // With now 5000 and buffer 4200, windowSize becomes 800 and hitUntil 5000, the value
            // updateTimings later subtracts from the end time.
            long currentTimeMillis = System.currentTimeMillis();
            this.stats.setWindowSize(currentTimeMillis - this.stats.getBuffer());
            this.stats.setHitUntil(currentTimeMillis);
        }
    }

    public SessionState getStats() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205699")) {
            return (SessionState) ipChange.ipc$dispatch("205699", new Object[]{this});
        }
        return this.stats;
    }

    public void setStats(SessionState sessionState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205710")) {
            ipChange.ipc$dispatch("205710", new Object[]{this, sessionState});
            return;
        }
        this.stats = sessionState;
    }

    // Timings are recorded before super.deliver, so they are already in stats when the callback's
    // onSuccess or onError runs.
    @Override
    public void deliver(Response2 response2, ImageLoader2.ImageCallback imageCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205711")) {
            ipChange.ipc$dispatch("205711", new Object[]{this, response2, imageCallback});
            return;
        }
        recordResponseTimings(response2);
        super.deliver(response2, imageCallback);
    }

    // Replaces the parent's empty hook without calling super, so only the start stamp happens
    // here.
    @Override
    public void begin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205713")) {
            ipChange.ipc$dispatch("205713", new Object[]{this});
            return;
        }
        recordRequestStart();
    }
}
