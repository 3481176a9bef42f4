/*
 * Encodes a map from string keys to Sequence values. It writes the key array, then each entry's
 * sequence in turn through PairCodec, with timestamps before values for each entry. readMap reads
 * the keys and then one pair per key in the same order, so each key is paired with its sequence by
 * position.
 */
package me.ele.codec.field;

import java.util.HashMap;
import java.util.Map;

import me.ele.animation.codec.TrackSet;

public class MapCodec<V> implements Codec2 {
    public static final MapCodec<float[]> FLOAT_CODEC = new MapCodec<float[]>(QueueCodec.FLOATS);
    public static final MapCodec<double[]> DOUBLE_CODEC = new MapCodec<double[]>(QueueCodec.DOUBLES);
    public static final MapCodec<long[]> LONG_CODEC = new MapCodec<long[]>(QueueCodec.LONGS);
    public static final MapCodec<short[]> SHORT_CODEC = new MapCodec<short[]>(QueueCodec.SHORTS);
    public static final MapCodec<String[]> STRING_CODEC = new MapCodec<String[]>(QueueCodec.STRINGS);

    private static final Codec2<String[]> stringCodec = QueueCodec.STRINGS;

    private final PairCodec<V> entryCodec;

    /**
     * Each element codec is wrapped in PairCodec so that every map value is read and written as a
     * timestamp array plus a value array.
     */
    private MapCodec(QueueCodec<V> aEntryCodec) {
        entryCodec = new PairCodec<V>(aEntryCodec);
    }

    @Override
    public void encode(ColumnBuffer aBuffer, Object aData) {
        writeValue(aBuffer, (Map<String, TrackSet.Sequence<V>>) aData);
    }

    public void writeValue(ColumnBuffer aBuffer, Map<String, TrackSet.Sequence<V>> aData) {
        String[] keys = aData.keySet().toArray(new String[0]);
        stringCodec.encode(aBuffer, keys);

        // The values are written in values() order, which must follow keySet order for the pairing
        // by position to hold.
        for (TrackSet.Sequence<V> pair : aData.values()) entryCodec.writeValue(aBuffer, pair);
    }

    @Override
    public Object decode(ColumnBuffer aBuffer) {
        return readMap(aBuffer);
    }

    public Map<String, TrackSet.Sequence<V>> readMap(ColumnBuffer aBuffer) {
        String[] keys = stringCodec.decode(aBuffer);
        Map<String, TrackSet.Sequence<V>> map = new HashMap<String, TrackSet.Sequence<V>>(keys.length);
        // One readPair call per key; with zero keys nothing further is read from the buffer.
        for (String key : keys) map.put(key, entryCodec.readPair(aBuffer));
        return map;
    }
}
