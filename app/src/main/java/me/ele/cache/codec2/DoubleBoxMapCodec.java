/*
 * Connects a Timeline's map of String keys to Span2<double[]> values with the BaseCodec machinery.
 * Reads hand back the getDoubleArrays map and writes merge into it. The two overridden entry
 * points only forward to readValue and writeValue, and each of those first asks the hot-patch
 * runtime whether to dispatch elsewhere.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.ListMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class DoubleBoxMapCodec extends BaseCodec<Map<String, Timeline.Span2<double[]>>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * A single shared instance; the constructor is private, so no other can be made.
     */
    public static final BaseCodec<Map<String, Timeline.Span2<double[]>>> INSTANCE = new DoubleBoxMapCodec();

    private DoubleBoxMapCodec() {
    }

    @Override
    protected Codec2<Map<String, Timeline.Span2<double[]>>> delegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168636")) {
            return (Codec2) change.ipc$dispatch("168636", new Object[]{this});
        }
        // The unpatched delegate is the double-array map codec that ListMapCodec holds.
        return ListMapCodec.DOUBLE_ARRAY_MAP;
    }

    protected Map<String, Timeline.Span2<double[]>> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168633")) {
            return (Map) change.ipc$dispatch("168633", new Object[]{this, t});
        }
        return t.getDoubleArrays();
    }

    /**
     * Takes the same patch check as reading, under its own id, with this, t and v passed in that
     * order.
     */
    protected void writeValue(Timeline t, Map<String, Timeline.Span2<double[]>> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168640")) {
            change.ipc$dispatch("168640", new Object[]{this, t, v});
            return;
        }
        // Entries in v replace those with equal keys, entries missing from v are kept, and an
        // empty v leaves the map unchanged.
        t.getDoubleArrays().putAll(v);
    }

    @Override
    protected Map<String, Timeline.Span2<double[]>> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, Timeline.Span2<double[]>> value) {
        writeValue(timeline, value);
    }
}
