/*
 * Connects a TrackSet's map of timed float-array tracks to KeyedListCodec.FLOAT_ENTRIES. Reads and
 * writes both go through getFloatTracks, so they touch one map.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.KeyedListCodec;

public class FloatBlockMap extends AbstractCodec<Map<String, TrackSet.Timed<float[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Timed<float[]>>> INSTANCE = new FloatBlockMap();

    @Override
    protected Map<String, TrackSet.Timed<float[]>> extractValue(TrackSet instance) {
        return instance.getFloatTracks();
    }

    /**
     * Adds o's entries with putAll, so earlier tracks under other keys survive and a shared key
     * takes o's value.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Timed<float[]>> o) {
        instance.getFloatTracks().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Timed<float[]>>> codec() {
        return KeyedListCodec.FLOAT_ENTRIES;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private FloatBlockMap() {}
}
