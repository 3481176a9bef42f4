/*
 * Connects the single Attribute-array segment sequence of a TrackSet to PairCodec.ANNOTATIONS. The
 * value is read through getSegmentSequence and written back through setSegmentSequence.
 */
package me.ele.cache.typed;

import me.ele.animation.codec.Attribute;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.PairCodec;

public class ObjectArrayEntry extends AbstractCodec<TrackSet.Sequence<Attribute[]>> {

    public static final AbstractCodec<TrackSet.Sequence<Attribute[]>> INSTANCE = new ObjectArrayEntry();

    @Override
    protected TrackSet.Sequence<Attribute[]> extractValue(TrackSet instance) {
        return instance.getSegmentSequence();
    }

    /**
     * Unlike the map-valued codecs, this goes through the setter. Whatever sequence the TrackSet
     * held before is replaced, not merged.
     */
    @Override
    protected void storeValue(TrackSet instance, TrackSet.Sequence<Attribute[]> o) {
        instance.setSegmentSequence(o);
    }

    @Override
    protected Codec2<TrackSet.Sequence<Attribute[]>> codec() {
        return PairCodec.ANNOTATIONS;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ObjectArrayEntry() {}
}
