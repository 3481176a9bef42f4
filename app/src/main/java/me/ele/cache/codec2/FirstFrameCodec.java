/*
 * Adapts a Timeline's grid segments to BaseCodec: fromFrame reads them off the timeline, write
 * stores a decoded value back through setGridSegments, and delegate hands the encoding itself to
 * IndexedValueCodec.PAIR_ARRAY_CODEC. Only this one Timeline property is read or written.
 */
package me.ele.cache.codec2;

import me.ele.animation.convert.Record;
import me.ele.animation.convert.Timeline;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.IndexedValueCodec;

/**
 * Codec for a Timeline's grid segments. The constructor is private, so use INSTANCE.
 */
public class FirstFrameCodec extends BaseCodec<Timeline.ArrayPair<Record[][]>> {

    public static final BaseCodec<Timeline.ArrayPair<Record[][]>> INSTANCE = new FirstFrameCodec();

    private FirstFrameCodec() {
    }

    @Override
    protected Codec2<Timeline.ArrayPair<Record[][]>> delegate() {
        return IndexedValueCodec.PAIR_ARRAY_CODEC;
    }

    @Override
    protected Timeline.ArrayPair<Record[][]> fromFrame(Timeline timeline) {
        return timeline.getGridSegments();
    }

    @Override
    protected void write(Timeline timeline, Timeline.ArrayPair<Record[][]> value) {
        timeline.setGridSegments(value);
    }
}
