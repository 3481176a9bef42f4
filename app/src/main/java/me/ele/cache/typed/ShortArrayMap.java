/*
 * Connects a TrackSet's map of named short-array sequences to MapCodec.SHORT_CODEC. Both
 * extractValue and storeValue reach the map through getShortSequences.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.MapCodec;

public class ShortArrayMap extends AbstractCodec<Map<String, TrackSet.Sequence<short[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Sequence<short[]>>> INSTANCE = new ShortArrayMap();

    @Override
    protected Map<String, TrackSet.Sequence<short[]>> extractValue(TrackSet instance) {
        return instance.getShortSequences();
    }

    /**
     * Merges rather than replaces: existing keys not in o stay, and a key present in both ends up
     * with o's sequence.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Sequence<short[]>> o) {
        instance.getShortSequences().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Sequence<short[]>>> codec() {
        return MapCodec.SHORT_CODEC;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ShortArrayMap() {}
}
