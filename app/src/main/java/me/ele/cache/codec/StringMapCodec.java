/*
 * Encodes a String-keyed map of ArrayPair values: the keys go out as one String[], then each value
 * as indexes plus payload through IndexedValueCodec. read pairs each key with the next decoded
 * value, which relies on keySet() and values() iterating in the same order.
 */
package me.ele.cache.codec;

import java.util.HashMap;
import java.util.Map;

import me.ele.animation.convert.Timeline;

public class StringMapCodec<V> implements Codec2<Map<String, Timeline.ArrayPair<V>>> {
  public static final StringMapCodec<float[]> FLOAT_ARRAY_CODEC = new StringMapCodec<>(QueueCodec.FLOAT_ARRAYS);
  public static final StringMapCodec<double[]> DOUBLE_ARRAY_CODEC = new StringMapCodec<>(QueueCodec.DOUBLE_ARRAYS);
  public static final StringMapCodec<long[]> LONG_ARRAY_CODEC = new StringMapCodec<>(QueueCodec.LONG_ARRAYS);
  public static final StringMapCodec<short[]> SHORT_ARRAY_CODEC = new StringMapCodec<>(QueueCodec.SHORT_ARRAYS);
  public static final StringMapCodec<String[]> STRING_ARRAY_CODEC = new StringMapCodec<>(QueueCodec.STRING_ARRAYS);
  private static final Codec2<String[]> STRING_ARRAY_KEYS = QueueCodec.STRING_ARRAYS;
  private final IndexedValueCodec<V> valueCodec;

  private StringMapCodec(QueueCodec<V> valueCodec) {
    // For LONG_ARRAY_CODEC the payloads share the long queue with the indexes, so the two
    // alternate there per entry.
    this.valueCodec = new IndexedValueCodec<>(valueCodec);
  }

  @Override
  public void write(ColumnBuffer writer, Map<String, Timeline.ArrayPair<V>> map) {
    String[] keys = map.keySet().toArray(new String[0]);
    STRING_ARRAY_KEYS.write(writer, keys);
    // An empty map writes nothing after its empty key array, and read's loop then reads nothing,
    // so no separate empty check is needed.
    for (Timeline.ArrayPair<V> value : map.values()) {
      valueCodec.write(writer, value);
    }
  }

  @Override
  public Map<String, Timeline.ArrayPair<V>> read(ColumnBuffer reader) {
    String[] keys = STRING_ARRAY_KEYS.read(reader);
    java.util.Map<String, Timeline.ArrayPair<V>> map = new HashMap<>(keys.length);
    for (String key : keys) {
      map.put(key, valueCodec.read(reader));
    }
    return map;
  }

}
