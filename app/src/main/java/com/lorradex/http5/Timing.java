/*
 * Records three long timestamps for a request as a TimingRecord, with a getter and a setter for
 * each. The shared $ipChange can route any of these methods when the runtime supplies a
 * replacement.
 */
package com.lorradex.http5;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge3.TimingRecord;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 1199, 21})
public class Timing implements TimingRecord {
    private static transient IpChange $ipChange;
    // The three fields are set independently, and nothing here ties them together. For example,
    // with start 1000 and end 1250, elapsed keeps whatever value was set last (0 by default) until
    // setElapsedTime is called.
    public long elapsedTime;
    public long endTime;
    public long startTime;

    @Override
    public long getStartTime() {
        final IpChange ipChange = Timing.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191629")) {
            return (Long) ipChange.ipc$dispatch("191629", new Object[] { this });
        }
        return this.startTime;
    }

    public void setStartTime(final long startTime) {
        final IpChange ipChange = Timing.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191637")) {
            // The long argument is boxed into the Object array. The setter returns right after the
            // dispatch, so the replacement decides what happens to the field.
            ipChange.ipc$dispatch("191637", new Object[] { this, startTime });
            return;
        }
        this.startTime = startTime;
    }

    @Override
    public long getEndTime() {
        final IpChange ipChange = Timing.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191590")) {
            return (Long) ipChange.ipc$dispatch("191590", new Object[] { this });
        }
        return this.endTime;
    }

    public void setEndTime(final long endTime) {
        final IpChange ipChange = Timing.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191604")) {
            ipChange.ipc$dispatch("191604", new Object[] { this, endTime });
            return;
        }
        this.endTime = endTime;
    }

    @Override
    public long getElapsedTime() {
        final IpChange ipChange = Timing.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191615")) {
            return (Long) ipChange.ipc$dispatch("191615", new Object[] { this });
        }
        return this.elapsedTime;
    }

    public void setElapsedTime(final long elapsedTime) {
        final IpChange ipChange = Timing.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191621")) {
            ipChange.ipc$dispatch("191621", new Object[] { this, elapsedTime });
            return;
        }
        this.elapsedTime = elapsedTime;
    }
}
