/*
 * Connects a TrackSet's map of named String-array sequences to MapCodec.STRING_CODEC. Both
 * extractValue and storeValue reach the map through getStringSequences.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.MapCodec;

public class StringArrayMap extends AbstractCodec<Map<String, TrackSet.Sequence<String[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Sequence<String[]>>> INSTANCE = new StringArrayMap();

    @Override
    protected Map<String, TrackSet.Sequence<String[]>> extractValue(TrackSet instance) {
        return instance.getStringSequences();
    }

    /**
     * Merges rather than replaces: existing keys not in o stay, and a key present in both ends up
     * with o's sequence.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Sequence<String[]>> o) {
        instance.getStringSequences().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Sequence<String[]>>> codec() {
        return MapCodec.STRING_CODEC;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private StringArrayMap() {}
}
