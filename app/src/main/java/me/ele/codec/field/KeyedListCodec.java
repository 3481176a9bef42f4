/*
 * Encodes a map from string keys to values as two fields: the key array first, then all values in
 * one call to the inner list codec. A value is matched to its key by position. This relies on
 * keySet and values of the same unchanged map iterating in the same order, which the HashMap
 * produced on decode does not need to preserve. An empty map writes only the empty key array.
 */
package me.ele.codec.field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.animation.codec.TrackSet;

/**
 * Codec2 is used raw, so decode returns Object and encode casts its argument to the map type.
 */
public class KeyedListCodec<V> implements Codec2 {
    public static final KeyedListCodec<String> STRINGS = new KeyedListCodec<String>(StringListCodec.INSTANCE);
    public static final KeyedListCodec<TrackSet.ValueEntry> ITEMS = new KeyedListCodec<TrackSet.ValueEntry>(ValueEntryListCodec.INSTANCE);
    public static final KeyedListCodec<TrackSet.Timed<float[]>> FLOAT_ENTRIES = entriesOf(QueueCodec.FLOATS);
    public static final KeyedListCodec<TrackSet.Timed<double[]>> DOUBLE_ENTRIES = entriesOf(QueueCodec.DOUBLES);
    public static final KeyedListCodec<TrackSet.Timed<long[]>> LONG_ENTRIES = entriesOf(QueueCodec.LONGS);
    public static final KeyedListCodec<TrackSet.Timed<short[]>> SHORT_ENTRIES = entriesOf(QueueCodec.SHORTS);
    public static final KeyedListCodec<TrackSet.Timed<String[]>> STRING_ENTRIES = entriesOf(QueueCodec.STRINGS);

    private static final Codec2<String[]> stringCodec = QueueCodec.STRINGS;

    private final Codec2<List<V>> listCodec;

    private KeyedListCodec(Codec2<List<V>> aListCodec) {
        listCodec = aListCodec;
    }

    /**
     * Wraps a per-array codec in RecordListCodec so that each map value is a Timed entry.
     */
    private static <A> KeyedListCodec<TrackSet.Timed<A>> entriesOf(Codec2<A> aCodec) {
        return new KeyedListCodec<TrackSet.Timed<A>>(
                new RecordListCodec<A>(aCodec));
    }

    @Override
    public Object decode(ColumnBuffer aBuffer) {
        return readMap(aBuffer);
    }

    public Map<String, V> readMap(ColumnBuffer aBuffer) {
        String[] keys = stringCodec.decode(aBuffer);
        Map<String, V> map = new HashMap<String, V>(keys.length);
        // The values list is read only when there are keys, matching writeValue, which skips the
        // list for an empty map.
        if (keys.length > 0) {
            List<V> values = listCodec.decode(aBuffer);
            for (int i = 0; i < keys.length; i++) {
                // Pairs by position: key i receives element i of the decoded list.
                map.put(keys[i], values.get(i));
            }
        }
        return map;
    }

    @Override
    public void encode(ColumnBuffer aBuffer, Object aData) {
        writeValue(aBuffer, (Map<String, V>) aData);
    }

    public void writeValue(ColumnBuffer aBuffer, Map<String, V> aData) {
        String[] keys = aData.keySet().toArray(new String[0]);
        stringCodec.encode(aBuffer, keys);

        // The ArrayList copy keeps the values in the same order as the keys written above.
        if (keys.length > 0) listCodec.encode(aBuffer, new ArrayList<V>(aData.values()));
    }
}
