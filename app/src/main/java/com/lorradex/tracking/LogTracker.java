/*
 * Turns each lifecycle or measurement call into a SparseArray and passes it to one callback,
 * discarding whatever the callback returns. Every array carries a per-method integer code under
 * key -99999987 and Void.class under key -99999985. trackCounts and trackDuration also put their
 * two arguments under keys 0 and 1, boxed as Integer and Long respectively. The codes run from
 * 152101 for trackStart to 152107 for trackClose, and nothing here enforces an order between the
 * calls.
 */
package com.lorradex.tracking;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 639, 23})
public class LogTracker {
    private static transient IpChange $ipChange;

    // Fixed at construction; every method below applies it directly.
    final public Function<SparseArray<Object>, Object> callback;

    // Each call is packed into a SparseArray of arguments and handed to the callback.
    public LogTracker(Function<SparseArray<Object>, Object> callback) {
        this.callback = callback == null ? ValueBundle.DEFAULT_FACTORY : callback;
    }

    public void trackStart() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212206")) {
            patch.ipc$dispatch("212206", new Object[]{this});
            return;
        }
        // Capacity 2 matches the two fixed entries, while the methods that take arguments size
        // their arrays at 4.
        SparseArray<Object> data = new SparseArray<>(2);
        data.put(-99999987, 152101);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    public void trackCounts(int count, int total) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212217")) {
            patch.ipc$dispatch("212217", new Object[]{this, count, total});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(4);
        // Arguments go under keys 0 and 1 in parameter order, so the callback reads them by key
        // next to the fixed code entry.
        data.put(0x0, count);
        data.put(0x1, total);
        data.put(-99999987, 152102);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    public void trackStop() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212173")) {
            patch.ipc$dispatch("212173", new Object[]{this});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(2);
        data.put(-99999987, 152103);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    public void trackResume() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212194")) {
            patch.ipc$dispatch("212194", new Object[]{this});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(2);
        data.put(-99999987, 152104);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    public void trackPause() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212156")) {
            patch.ipc$dispatch("212156", new Object[]{this});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(2);
        data.put(-99999987, 152105);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    // Both longs are boxed to Long, unlike trackCounts whose ints become Integer, so a callback
    // must not read these keys as Integer.
    public void trackDuration(long value, long limit) {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212233")) {
            patch.ipc$dispatch("212233", new Object[]{this, value, limit});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(4);
        data.put(0x0, value);
        data.put(0x1, limit);
        data.put(-99999987, 152106);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }

    // Sends code 152107 with no argument entries, in the same form as trackStart, trackStop,
    // trackResume and trackPause.
    public void trackClose() {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "212185")) {
            patch.ipc$dispatch("212185", new Object[]{this});
            return;
        }
        SparseArray<Object> data = new SparseArray<>(2);
        data.put(-99999987, 152107);
        data.put(-99999985, Void.class);
        callback.apply(data);
    }
}
