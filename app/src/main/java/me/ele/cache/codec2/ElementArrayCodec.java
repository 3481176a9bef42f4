/*
 * Connects a Timeline's single ArrayPair of TrackInfo[] with the BaseCodec machinery. Unlike the
 * map codecs, it reads the pair through getRecordSegments and writes it back through
 * setRecordSegments. The overrides fromFrame and write forward to readValue and writeValue, where
 * the hot-patch check runs.
 */
package me.ele.cache.codec2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.IndexedValueCodec;
import me.ele.animation.convert.Timeline;
import me.ele.animation.convert.TrackInfo;

public class ElementArrayCodec extends BaseCodec<Timeline.ArrayPair<TrackInfo[]>> {
    // Hot-patch hook: when a patch supports a method, the call is dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * A shared singleton; the private constructor prevents more instances.
     */
    public static final BaseCodec<Timeline.ArrayPair<TrackInfo[]>> INSTANCE = new ElementArrayCodec();

    private ElementArrayCodec() {
    }

    @Override
    protected Codec2<Timeline.ArrayPair<TrackInfo[]>> delegate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168641")) {
            // A supporting patch returns the delegate in place of the default, with this as the
            // only argument.
            return (Codec2) change.ipc$dispatch("168641", new Object[]{this});
        }
        // By default the record-array codec from IndexedValueCodec does the work.
        return IndexedValueCodec.RECORD_ARRAY_CODEC;
    }

    @Override
    protected Timeline.ArrayPair<TrackInfo[]> fromFrame(Timeline timeline) {
        // Goes through readValue so that its patch check also covers this path.
        return readValue(timeline);
    }

    @Override
    protected void write(Timeline timeline, Timeline.ArrayPair<TrackInfo[]> value) {
        writeValue(timeline, value);
    }

    protected Timeline.ArrayPair<TrackInfo[]> readValue(Timeline timeline) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168637")) {
            return (Timeline.ArrayPair) change.ipc$dispatch("168637", new Object[]{this, timeline});
        }
        return timeline.getRecordSegments();
    }

    protected void writeValue(Timeline timeline, Timeline.ArrayPair<TrackInfo[]> value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168645")) {
            change.ipc$dispatch("168645", new Object[]{this, timeline, value});
            return;
        }
        // Replaces the whole pair through the setter rather than merging, so the timeline's old
        // value is not kept alongside the new one.
        timeline.setRecordSegments(value);
    }
}
