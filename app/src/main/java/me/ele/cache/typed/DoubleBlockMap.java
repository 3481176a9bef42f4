/*
 * Connects a TrackSet's map of timed double-array tracks to KeyedListCodec.DOUBLE_ENTRIES. Reads
 * and writes both go through getDoubleTracks, so they touch one map.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.KeyedListCodec;

public class DoubleBlockMap extends AbstractCodec<Map<String, TrackSet.Timed<double[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Timed<double[]>>> INSTANCE = new DoubleBlockMap();

    @Override
    protected Map<String, TrackSet.Timed<double[]>> extractValue(TrackSet instance) {
        return instance.getDoubleTracks();
    }

    /**
     * Adds o's entries with putAll, so earlier tracks under other keys survive and a shared key
     * takes o's value.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Timed<double[]>> o) {
        instance.getDoubleTracks().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Timed<double[]>>> codec() {
        return KeyedListCodec.DOUBLE_ENTRIES;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private DoubleBlockMap() {}
}
