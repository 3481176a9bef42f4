/*
 * Connects a Timeline's map of String keys to Keyframe values with the BaseCodec machinery.
 * readValue returns the map from getKeyframes, and writeValue merges entries into it. fromFrame
 * and write forward to those methods, so the hot-patch check guarding each one governs both
 * reading and writing.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.ListMapCodec;
import me.ele.animation.convert.Timeline;

import java.util.Map;

public class ValueEntryMapCodec extends BaseCodec<Map<String, Timeline.Keyframe>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * The single shared instance; the private constructor allows no other.
     */
    public static final BaseCodec<Map<String, Timeline.Keyframe>> INSTANCE = new ValueEntryMapCodec();

    private ValueEntryMapCodec() {
    }

    @Override
    protected Codec2<Map<String, Timeline.Keyframe>> delegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168620")) {
            return (Codec2) change.ipc$dispatch("168620", new Object[]{this});
        }
        // With no patch, the delegate is the object map codec that ListMapCodec holds.
        return ListMapCodec.OBJECT_MAP;
    }

    protected Map<String, Timeline.Keyframe> readValue(Timeline t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168617")) {
            return (Map) change.ipc$dispatch("168617", new Object[]{this, t});
        }
        return t.getKeyframes();
    }

    /**
     * If a patch supports this id, it receives this, t and v and the keyframes are not touched
     * here.
     */
    protected void writeValue(Timeline t, Map<String, Timeline.Keyframe> v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168622")) {
            change.ipc$dispatch("168622", new Object[]{this, t, v});
            return;
        }
        // Keyframes in v overwrite those under equal keys, the others remain, and an empty v
        // leaves the map unchanged.
        t.getKeyframes().putAll(v);
    }

    @Override
    protected Map<String, Timeline.Keyframe> fromFrame(Timeline timeline) {
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Map<String, Timeline.Keyframe> value) {
        writeValue(timeline, value);
    }
}
