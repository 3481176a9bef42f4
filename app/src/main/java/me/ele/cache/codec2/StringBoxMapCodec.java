/*
 * Connects a Timeline's map of String keys to Span2<String[]> values with the BaseCodec machinery.
 * Reads return the getStringArrays map and writes merge into it. fromFrame and write add nothing
 * beyond forwarding to readValue and writeValue, where a supporting hot patch can intercept either
 * call.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.ListMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class StringBoxMapCodec extends BaseCodec<Map<String, Timeline.Span2<String[]>>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * One instance for all uses, guarded by the private constructor.
     */
    public static final BaseCodec<Map<String, Timeline.Span2<String[]>>> INSTANCE = new StringBoxMapCodec();

    private StringBoxMapCodec() {
    }

    @Override
    protected Codec2<Map<String, Timeline.Span2<String[]>>> delegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168635")) {
            return (Codec2) change.ipc$dispatch("168635", new Object[]{this});
        }
        // The default delegate is ListMapCodec's string-array map codec.
        return ListMapCodec.STRING_ARRAY_MAP;
    }

    protected Map<String, Timeline.Span2<String[]>> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168631")) {
            return (Map) change.ipc$dispatch("168631", new Object[]{this, t});
        }
        return t.getStringArrays();
    }

    /**
     * A patch for this id gets this, t and v in order and ends the call without merging.
     */
    protected void writeValue(Timeline t, Map<String, Timeline.Span2<String[]>> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168642")) {
            change.ipc$dispatch("168642", new Object[]{this, t, v});
            return;
        }
        // Entries in v replace those under the same keys, the others are kept, and an empty v does
        // nothing.
        t.getStringArrays().putAll(v);
    }

    @Override
    protected Map<String, Timeline.Span2<String[]>> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, Timeline.Span2<String[]>> value) {
        writeValue(timeline, value);
    }
}
