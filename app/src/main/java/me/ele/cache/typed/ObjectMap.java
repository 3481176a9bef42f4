/*
 * Connects a TrackSet's map of named ValueEntry items to KeyedListCodec.ITEMS. Reads and writes
 * both go through getEntries, so they touch one map.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.KeyedListCodec;

public class ObjectMap extends AbstractCodec<Map<String, TrackSet.ValueEntry>> {
    public static final AbstractCodec<Map<String, TrackSet.ValueEntry>> INSTANCE = new ObjectMap();

    @Override
    protected Map<String, TrackSet.ValueEntry> extractValue(TrackSet instance) {
        return instance.getEntries();
    }

    /**
     * Adds o's entries with putAll, so other keys remain and a shared key takes o's entry.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, TrackSet.ValueEntry> o) {
        instance.getEntries().putAll(o);
    }

    @Override
    protected Codec2<Map<String, TrackSet.ValueEntry>> codec() {
        return KeyedListCodec.ITEMS;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ObjectMap() {}
}
