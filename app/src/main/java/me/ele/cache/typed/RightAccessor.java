/*
 * Connects the TrackSet's frame track to SingleRecordCodec.gridCodec for the AbstractCodec
 * machinery. extractValue and storeValue pass straight to readRight and writeRight, which call the
 * TrackSet getter and setter. The private constructor means INSTANCE is the only instance. It
 * mirrors LeftAccessor, which handles the frame sequence.
 */
package me.ele.cache.typed;

import me.ele.animation.codec.Keyframe2;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.SingleRecordCodec;

public class RightAccessor extends AbstractCodec<TrackSet.Timed<Keyframe2[][]>> {

    /**
     * Typed as the base codec, so callers use it through AbstractCodec.
     */
    public static final AbstractCodec<TrackSet.Timed<Keyframe2[][]>> INSTANCE = new RightAccessor();

    private RightAccessor() {
    }

    @Override
    protected TrackSet.Timed<Keyframe2[][]> extractValue(TrackSet trackSet) {
        return readRight(trackSet);
    }

    @Override
    protected void storeValue(TrackSet trackSet, TrackSet.Timed<Keyframe2[][]> newValue) {
        writeRight(trackSet, (TrackSet.Timed<Keyframe2[][]>)newValue);
    }

    /**
     * Picks the codec for the timed frame track; the frame sequence goes through
     * PairCodec.SEGMENTS in LeftAccessor.
     */
    @Override
    protected Codec2<TrackSet.Timed<Keyframe2[][]>> codec() {
        return SingleRecordCodec.gridCodec;
    }

    /**
     * Reads the TrackSet's own object; nothing is copied here.
     */
    protected TrackSet.Timed<Keyframe2[][]> readRight(TrackSet trackSet) {
        return trackSet.getFrameTrack();
    }

    /**
     * Replaces the TrackSet's frame track with the given object.
     */
    protected void writeRight(TrackSet trackSet, TrackSet.Timed<Keyframe2[][]> frameTrack) {
        trackSet.setFrameTrack(frameTrack);
    }
}
