/*
 * Connects a Timeline's map of String keys to ArrayPair<short[]> values with the BaseCodec
 * machinery. readValue returns the getShortSegments map, writeValue merges a given map into it,
 * and fromFrame and write forward to those two. Every method first offers its call to the
 * hot-patch runtime under a distinct id.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.StringMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class ShortArrayMapCodec extends BaseCodec<Map<String, Timeline.ArrayPair<short[]>>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * Shared singleton, with a private constructor so no other instance exists.
     */
    public static final BaseCodec<Map<String, Timeline.ArrayPair<short[]>>> INSTANCE = new ShortArrayMapCodec();

    private ShortArrayMapCodec() {
    }

    @Override
    protected Codec2<Map<String, Timeline.ArrayPair<short[]>>> delegate() {
        IpChange change = $ipChange;
        // If a patch answers this id, its delegate is returned; the array passed holds just this.
        if (AndroidInstantRuntime.support(change, "168638")) {
            return (Codec2) change.ipc$dispatch("168638", new Object[]{this});
        }
        // With no patch, StringMapCodec's short-array codec is the delegate.
        return StringMapCodec.SHORT_ARRAY_CODEC;
    }

    protected Map<String, Timeline.ArrayPair<short[]>> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168632")) {
            return (Map) change.ipc$dispatch("168632", new Object[]{this, t});
        }
        return t.getShortSegments();
    }

    protected void writeValue(Timeline t, Map<String, Timeline.ArrayPair<short[]>> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168643")) {
            change.ipc$dispatch("168643", new Object[]{this, t, v});
            return;
        }
        // Entries in v overwrite those with equal keys, the rest stay, and an empty v leaves the
        // map as it was.
        t.getShortSegments().putAll(v);
    }

    @Override
    protected Map<String, Timeline.ArrayPair<short[]>> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, Timeline.ArrayPair<short[]>> value) {
        writeValue(timeline, value);
    }
}
