/*
 * Connects a TrackSet's map of named double-array sequences to MapCodec.DOUBLE_CODEC. Both
 * extractValue and storeValue reach the map through getDoubleSequences.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.MapCodec;

public class DoubleArrayMap extends AbstractCodec<Map<String, TrackSet.Sequence<double[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Sequence<double[]>>> INSTANCE = new DoubleArrayMap();

    @Override
    protected Map<String, TrackSet.Sequence<double[]>> extractValue(TrackSet instance) {
        return instance.getDoubleSequences();
    }

    /**
     * Merges rather than replaces: existing keys not in o stay, and a key present in both ends up
     * with o's sequence.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Sequence<double[]>> o) {
        instance.getDoubleSequences().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Sequence<double[]>>> codec() {
        return MapCodec.DOUBLE_CODEC;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private DoubleArrayMap() {}
}
