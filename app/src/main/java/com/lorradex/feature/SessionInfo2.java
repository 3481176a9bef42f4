/*
 * Describes a session with a type string and three long time values: start, end and a timestamp.
 * All of them are 0 or null until set. Accessors defer to the static $ipChange object when support
 * accepts their id, and otherwise touch the field. isCrossSession derives a flag from the type
 * alone by exact string comparison.
 */
package com.lorradex.feature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 453, 218})
public class SessionInfo2 {
    private static transient IpChange $ipChange;

    // The longs default to 0. Nothing here checks that startTime is not after endTime, or fixes
    // their unit.
    public long endTime;
    public long startTime;
    public long timestamp;
    public String type;

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190846")) {
            return (String) ipChange.ipc$dispatch("190846", new Object[]{this});
        }
        return this.type;
    }

    public void setType(String type2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190920")) {
            ipChange.ipc$dispatch("190920", new Object[]{this, type2});
        } else {
            this.type = type2;
        }
    }

    public long getStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190935")) {
            return ((Long) ipChange.ipc$dispatch("190935", new Object[]{this})).longValue();
        }
        return this.startTime;
    }

    public void setStartTime(long startTime2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190946")) {
            // The long is boxed with Long.valueOf because dispatch arguments are an Object array.
            ipChange.ipc$dispatch("190946", new Object[]{this, Long.valueOf(startTime2)});
        } else {
            this.startTime = startTime2;
        }
    }

    public long getEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190868")) {
            return ((Long) ipChange.ipc$dispatch("190868", new Object[]{this})).longValue();
        }
        return this.endTime;
    }

    public void setEndTime(long endTime2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190875")) {
            ipChange.ipc$dispatch("190875", new Object[]{this, Long.valueOf(endTime2)});
        } else {
            this.endTime = endTime2;
        }
    }

    public long getTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190886")) {
            return ((Long) ipChange.ipc$dispatch("190886", new Object[]{this})).longValue();
        }
        return this.timestamp;
    }

    public void setTimestamp(long timestamp2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190908")) {
            ipChange.ipc$dispatch("190908", new Object[]{this, Long.valueOf(timestamp2)});
        } else {
            this.timestamp = timestamp2;
        }
    }

    // True only when type is exactly "cross_session". "Cross_Session", null and "" all give false,
    // because the comparison is case-sensitive.
    public boolean isCrossSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190859")) {
            return ((Boolean) ipChange.ipc$dispatch("190859", new Object[]{this})).booleanValue();
        }
        // Calling equals on the literal avoids a NullPointerException when type is null. It reads
        // the field, not getType, so a dispatched getType does not change this result.
        return "cross_session".equals(this.type);
    }
}
