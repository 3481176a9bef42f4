/*
 * Connects a TrackSet's map of named long-array sequences to MapCodec.LONG_CODEC. Both
 * extractValue and storeValue reach the map through getLongSequences.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.MapCodec;

public class LongArrayMap extends AbstractCodec<Map<String, TrackSet.Sequence<long[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Sequence<long[]>>> INSTANCE = new LongArrayMap();

    @Override
    protected Map<String, TrackSet.Sequence<long[]>> extractValue(TrackSet instance) {
        return instance.getLongSequences();
    }

    /**
     * Merges rather than replaces: existing keys not in o stay, and a key present in both ends up
     * with o's sequence.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Sequence<long[]>> o) {
        instance.getLongSequences().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Sequence<long[]>>> codec() {
        return MapCodec.LONG_CODEC;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private LongArrayMap() {}
}
