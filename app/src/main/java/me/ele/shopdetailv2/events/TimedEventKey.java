/*
 * Keys an event by three strings and records when the key was created. equals and hashCode use
 * only the three strings. Two keys built at different times therefore compare equal and land in
 * the same HashMap or HashSet slot, so a fresh key with the same strings finds an entry stored
 * under an earlier one.
 */
package me.ele.shopdetailv2.events;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;

public class TimedEventKey {
    // Hot-patch hook; when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;
    public final String first;
    public final String second;
    public final String third;
    /**
     * Set once, when the instance is created; elapsedRealtime counts milliseconds since boot,
     * including deep sleep, so differences between two keys' timestamps are unaffected by
     * wall-clock changes.
     */
    public final long timestamp = SystemClock.elapsedRealtime();

    static {
        ReportUtil.addClassCallTime(-1129653849);
    }

    public TimedEventKey(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // The timestamp is not part of equality.
    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "404")) {
            return (Boolean) change.ipc$dispatch("404", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        // Comparing getClass rejects subclasses, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TimedEventKey key = (TimedEventKey) o;
        return Objects.equals(first, key.first) &&
                Objects.equals(second, key.second) &&
                Objects.equals(third, key.third);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "411")) {
            return (Integer) change.ipc$dispatch("411", new Object[]{this});
        }
        // Hashes the same three fields that equals compares, so equal keys always share a hash
        // code.
        return Objects.hash(first, second, third);
    }
}
