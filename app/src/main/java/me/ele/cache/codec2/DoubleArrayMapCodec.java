/*
 * Connects a Timeline's map of String keys to ArrayPair<double[]> values with the BaseCodec
 * machinery. Reading returns the map that getDoubleSegments gives back. Writing merges a given map
 * into that map. fromFrame and write both go through readValue and writeValue, so a loaded patch
 * can take over either path.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.StringMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class DoubleArrayMapCodec extends BaseCodec<Map<String, Timeline.ArrayPair<double[]>>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * One instance serves all callers; the private constructor allows no other.
     */
    public static final BaseCodec<Map<String, Timeline.ArrayPair<double[]>>> INSTANCE = new DoubleArrayMapCodec();

    private DoubleArrayMapCodec() {
    }

    @Override
    protected Codec2<Map<String, Timeline.ArrayPair<double[]>>> delegate() {
        IpChange change = $ipChange;
        // If a patch supports this id, the patch answers instead of the body. The argument array
        // holds this first, then the parameters in order.
        if (AndroidInstantRuntime.support(change, "168624")) {
            return (Codec2) change.ipc$dispatch("168624", new Object[]{this});
        }
        // With no patch, the delegate is the double-array codec that StringMapCodec holds.
        return StringMapCodec.DOUBLE_ARRAY_CODEC;
    }

    protected Map<String, Timeline.ArrayPair<double[]>> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168614")) {
            return (Map) change.ipc$dispatch("168614", new Object[]{this, t});
        }
        return t.getDoubleSegments();
    }

    protected void writeValue(Timeline t, Map<String, Timeline.ArrayPair<double[]>> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168627")) {
            change.ipc$dispatch("168627", new Object[]{this, t, v});
            return;
        }
        // putAll merges rather than replaces: keys in v overwrite matching entries, other keys
        // stay, and an empty v changes nothing.
        t.getDoubleSegments().putAll(v);
    }

    @Override
    protected Map<String, Timeline.ArrayPair<double[]>> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, Timeline.ArrayPair<double[]>> value) {
        writeValue(timeline, value);
    }
}
