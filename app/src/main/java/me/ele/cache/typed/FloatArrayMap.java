/*
 * Connects a TrackSet's map of named float-array sequences to MapCodec.FLOAT_CODEC. Both
 * extractValue and storeValue reach the map through getFloatSequences.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.MapCodec;

public class FloatArrayMap extends AbstractCodec<Map<String, TrackSet.Sequence<float[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Sequence<float[]>>> INSTANCE = new FloatArrayMap();

    @Override
    protected Map<String, TrackSet.Sequence<float[]>> extractValue(TrackSet instance) {
        return instance.getFloatSequences();
    }

    /**
     * Merges rather than replaces: existing keys not in o stay, and a key present in both ends up
     * with o's sequence.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Sequence<float[]>> o) {
        instance.getFloatSequences().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Sequence<float[]>>> codec() {
        return MapCodec.FLOAT_CODEC;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private FloatArrayMap() {}
}
