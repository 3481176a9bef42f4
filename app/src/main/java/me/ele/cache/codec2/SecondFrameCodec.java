/*
 * Adapts a Timeline's record grid span to BaseCodec: fromFrame reads it with getRecordGrid, write
 * stores a decoded span back with setRecordGrid, and delegate hands the encoding itself to
 * TripleCodec.INSTANCE. Only this one Timeline property is read or written.
 */
package me.ele.cache.codec2;

import me.ele.animation.convert.Record;
import me.ele.animation.convert.Timeline;
import me.ele.cache.codec.BaseCodec;
import me.ele.cache.codec.Codec2;
import me.ele.cache.codec.TripleCodec;

/**
 * Codec for a Timeline's record grid span. The constructor is private, so use INSTANCE.
 */
public class SecondFrameCodec extends BaseCodec<Timeline.Span2<Record[][]>> {

    public static final BaseCodec<Timeline.Span2<Record[][]>> INSTANCE = new SecondFrameCodec();

    private SecondFrameCodec() {
    }

    @Override
    protected Codec2<Timeline.Span2<Record[][]>> delegate() {
        return TripleCodec.INSTANCE;
    }

    @Override
    protected Timeline.Span2<Record[][]> fromFrame(Timeline timeline) {
        return timeline.getRecordGrid();
    }

    @Override
    protected void write(Timeline timeline, Timeline.Span2<Record[][]> value) {
        timeline.setRecordGrid(value);
    }
}
