/*
 * Connects a TrackSet's map of timed long-array tracks to KeyedListCodec.LONG_ENTRIES. Reads and
 * writes both go through getLongTracks, so they touch one map.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.KeyedListCodec;

public class LongBlockMap extends AbstractCodec<Map<String, TrackSet.Timed<long[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Timed<long[]>>> INSTANCE = new LongBlockMap();

    @Override
    protected Map<String, TrackSet.Timed<long[]>> extractValue(TrackSet instance) {
        return instance.getLongTracks();
    }

    /**
     * Adds o's entries with putAll, so earlier tracks under other keys survive and a shared key
     * takes o's value.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Timed<long[]>> o) {
        instance.getLongTracks().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Timed<long[]>>> codec() {
        return KeyedListCodec.LONG_ENTRIES;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private LongBlockMap() {}
}
