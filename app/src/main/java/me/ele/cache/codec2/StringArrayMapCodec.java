/*
 * Connects a Timeline's map of String keys to ArrayPair<String[]> values with the BaseCodec
 * machinery. readValue hands back the map from getStringSegments, and writeValue merges a given
 * map into it. fromFrame and write forward to these two, and each of them checks the hot-patch
 * runtime first under its own id.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.StringMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class StringArrayMapCodec extends BaseCodec<Map<String, Timeline.ArrayPair<String[]>>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * Single shared instance; the private constructor rules out others.
     */
    public static final BaseCodec<Map<String, Timeline.ArrayPair<String[]>>> INSTANCE = new StringArrayMapCodec();

    private StringArrayMapCodec() {
    }

    @Override
    protected Codec2<Map<String, Timeline.ArrayPair<String[]>>> delegate() {
        IpChange change = $ipChange;
        // A patch claiming this id returns the delegate instead, receiving only this.
        if (AndroidInstantRuntime.support(change, "168619")) {
            return (Codec2) change.ipc$dispatch("168619", new Object[]{this});
        }
        // Unpatched, the delegate is the string-array codec from StringMapCodec.
        return StringMapCodec.STRING_ARRAY_CODEC;
    }

    protected Map<String, Timeline.ArrayPair<String[]>> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168616")) {
            return (Map) change.ipc$dispatch("168616", new Object[]{this, t});
        }
        return t.getStringSegments();
    }

    protected void writeValue(Timeline t, Map<String, Timeline.ArrayPair<String[]>> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168621")) {
            change.ipc$dispatch("168621", new Object[]{this, t, v});
            return;
        }
        // Keys present in v take v's arrays, other keys are untouched, and an empty v changes
        // nothing.
        t.getStringSegments().putAll(v);
    }

    @Override
    protected Map<String, Timeline.ArrayPair<String[]>> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, Timeline.ArrayPair<String[]>> value) {
        writeValue(timeline, value);
    }
}
