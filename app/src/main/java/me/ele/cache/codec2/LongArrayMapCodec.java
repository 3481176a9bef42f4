/*
 * Connects a Timeline's map of String keys to ArrayPair<long[]> values with the BaseCodec
 * machinery. readValue gives back what getLongSegments returns, and writeValue merges new entries
 * into that map. Both overridden entry points forward to these methods, so a hot patch supporting
 * their ids can replace the read or the write.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.StringMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class LongArrayMapCodec extends BaseCodec<Map<String, Timeline.ArrayPair<long[]>>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * The one shared instance; the constructor below is private.
     */
    public static final BaseCodec<Map<String, Timeline.ArrayPair<long[]>>> INSTANCE = new LongArrayMapCodec(); 

    private LongArrayMapCodec() {
    }

    @Override
    protected Codec2<Map<String, Timeline.ArrayPair<long[]>>> delegate() {
        IpChange change = $ipChange;
        // A supporting patch supplies the delegate instead; its argument array holds only this.
        if (AndroidInstantRuntime.support(change, "168629")) {
            return (Codec2) change.ipc$dispatch("168629", new Object[]{this});
        }
        // Without a patch, the long-array codec that StringMapCodec holds is used.
        return StringMapCodec.LONG_ARRAY_CODEC;
    }

    protected Map<String, Timeline.ArrayPair<long[]>> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168626")) {
            return (Map) change.ipc$dispatch("168626", new Object[]{this, t});
        }
        return t.getLongSegments();
    }

    protected void writeValue(Timeline t, Map<String, Timeline.ArrayPair<long[]>> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168630")) {
            change.ipc$dispatch("168630", new Object[]{this, t, v});
            return;
        }
        // putAll keeps entries whose keys are absent from v and overwrites those present; an empty
        // v is a no-op.
        t.getLongSegments().putAll(v);
    }

    @Override
    protected Map<String, Timeline.ArrayPair<long[]>> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, Timeline.ArrayPair<long[]>> value) {
        writeValue(timeline, value);
    }
}
