/*
 * Connects a TrackSet's plain string-to-string map to KeyedListCodec.STRINGS. Reads and writes
 * both go through getStrings.
 */
package me.ele.cache.typed;

import java.util.Map;
import me.ele.animation.codec.TrackSet;
import me.ele.codec.field.AbstractCodec;
import me.ele.codec.field.Codec2;
import me.ele.codec.field.KeyedListCodec;

public class StringMap extends AbstractCodec<Map<String, String>> {

    public static final AbstractCodec<Map<String, String>> INSTANCE = new StringMap();

    @Override
    protected Map<String, String> extractValue(TrackSet instance) {
        return instance.getStrings();
    }

    /**
     * Adds o's pairs with putAll, so other keys remain and a shared key takes o's string.
     */
    @Override
    protected void storeValue(TrackSet instance, Map<String, String> o) {
        instance.getStrings().putAll(o);
    }

    @Override
    protected Codec2<Map<String, String>> codec() {
        return KeyedListCodec.STRINGS;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private StringMap() {}
}
