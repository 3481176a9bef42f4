/*
 * Connects a TrackSet's map of timed String-array tracks to KeyedListCodec.STRING_ENTRIES. Reads
 * and writes both go through getStringArrayTracks, so they touch one map.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.KeyedListCodec;

public class StringBlockMap extends AbstractCodec<Map<String, TrackSet.Timed<String[]>>> {
    public static final AbstractCodec<Map<String, TrackSet.Timed<String[]>>> INSTANCE = new StringBlockMap();

    @Override
    protected Map<String, TrackSet.Timed<String[]>> extractValue(TrackSet instance) {
        return instance.getStringArrayTracks();
    }

    /**
     * Adds o's entries with putAll, so earlier tracks under other keys survive and a shared key
     * takes o's value.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.Timed<String[]>> o) {
        instance.getStringArrayTracks().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.Timed<String[]>>> codec() {
        return KeyedListCodec.STRING_ENTRIES;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private StringBlockMap() {}
}
