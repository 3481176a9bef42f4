/*
 * Connects a TrackSet's map of timed short-array tracks to KeyedListCodec.SHORT_ENTRIES. Reads and
 * writes both go through getShortTracks, so they touch one map.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.KeyedListCodec;

public class ShortBlockMap extends AbstractCodec<Map<String, TrackSet.Timed<short[]>>> {

    public static final AbstractCodec<Map<String, TrackSet.Timed<short[]>>> INSTANCE = new ShortBlockMap();

    @Override
    protected Map<String, TrackSet.Timed<short[]>> extractValue(TrackSet instance) {
        return instance.getShortTracks();
    }

    /**
     * Adds o's entries with putAll, so earlier tracks under other keys survive and a shared key
     * takes o's value.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Timed<short[]>> o) {
        instance.getShortTracks().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Timed<short[]>>> codec() {
        return KeyedListCodec.SHORT_ENTRIES;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ShortBlockMap() {}
}
