/*
 * Connects one field of a TrackSet, its frame sequence, to PairCodec.SEGMENTS for the
 * AbstractCodec machinery. extractValue and storeValue pass straight to readLeft and writeLeft,
 * which call the TrackSet getter and setter. The private constructor means INSTANCE is the only
 * instance.
 */
package me.ele.cache.typed;

import me.ele.animation.codec.Keyframe2;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.PairCodec;

public class LeftAccessor extends AbstractCodec<TrackSet.Sequence<Keyframe2[][]>> {

    /**
     * Typed as the base codec, so callers use it through AbstractCodec.
     */
    public static final AbstractCodec<TrackSet.Sequence<Keyframe2[][]>> INSTANCE = new LeftAccessor();

    private LeftAccessor() {
    }

    @Override
    protected TrackSet.Sequence<Keyframe2[][]> extractValue(TrackSet trackSet) {
        return readLeft(trackSet);
    }

    @Override
    protected void storeValue(TrackSet trackSet, TrackSet.Sequence<Keyframe2[][]> newValue) {
        writeLeft(trackSet, (TrackSet.Sequence<Keyframe2[][]>)newValue);
    }

    /**
     * Picks the codec used for the frame sequence; pairs with RightAccessor, which uses a grid
     * codec for the frame track.
     */
    @Override
    protected Codec2<TrackSet.Sequence<Keyframe2[][]>> codec() {
        return PairCodec.SEGMENTS;
    }

    /**
     * Reads the TrackSet's own object; nothing is copied here.
     */
    protected TrackSet.Sequence<Keyframe2[][]> readLeft(TrackSet trackSet) {
        return trackSet.getFrameSequence();
    }

    /**
     * Replaces the TrackSet's frame sequence with the given object.
     */
    protected void writeLeft(TrackSet trackSet, TrackSet.Sequence<Keyframe2[][]> segmentsFrames) {
        trackSet.setFrameSequence(segmentsFrames);
    }
}
