/*
 * Encodes a String-keyed map as two parallel columns: all keys as one String[], then all values as
 * one List through the wrapped list codec. read rebuilds a HashMap by pairing the i-th key with
 * the i-th list element. The pairing holds only while keySet() and values() iterate the map in
 * matching order.
 */
package me.ele.cache.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.animation.convert.Timeline;

public class ListMapCodec<V> implements Codec2<Map<String, V>> {
  public static final ListMapCodec<Timeline.Keyframe> OBJECT_MAP = new ListMapCodec<>(FloatShortListCodec.INSTANCE);
  public static final ListMapCodec<Timeline.Span2<float[]>> FLOAT_ARRAY_MAP = listMapOf(QueueCodec.FLOAT_ARRAYS);
  public static final ListMapCodec<Timeline.Span2<double[]>> DOUBLE_ARRAY_MAP = listMapOf(QueueCodec.DOUBLE_ARRAYS);
  public static final ListMapCodec<Timeline.Span2<long[]>> LONG_ARRAY_MAP = listMapOf(QueueCodec.LONG_ARRAYS);
  public static final ListMapCodec<Timeline.Span2<short[]>> SHORT_ARRAY_MAP = listMapOf(QueueCodec.SHORT_ARRAYS);
  public static final ListMapCodec<Timeline.Span2<String[]>> STRING_ARRAY_MAP = listMapOf(QueueCodec.STRING_ARRAYS);
  public static final ListMapCodec<String> STRING_MAP = new ListMapCodec<>(StringListCodec.INSTANCE);
  private static final Codec2<String[]> STRING_KEYS = QueueCodec.STRING_ARRAYS;
  private final Codec2<List<V>> listCodec;

  private ListMapCodec(Codec2<List<V>> listCodec) {
    this.listCodec = listCodec;
  }

  /**
   * Builds a map codec whose values are Span2 objects, passing the array codec to TripleListCodec
   * for the list column.
   */
  private static <A> ListMapCodec<Timeline.Span2<A>> listMapOf(Codec2<A> valueCodec) {
    return new ListMapCodec<>(new TripleListCodec<>(valueCodec));
  }

  @Override
  public void write(ColumnBuffer writer, java.util.Map<String, V> map) {
    String[] keys = map.keySet().toArray(new String[0]);
    STRING_KEYS.write(writer, keys);
    // The value list is written only for a non-empty map, so an empty map costs just an empty key
    // array; read makes the same test before it reads a list.
    if (keys.length > 0) {
      listCodec.write(writer, new ArrayList<>(map.values()));
    }
  }

  @Override
  public Map<String, V> read(ColumnBuffer reader) {
    String[] keys = STRING_KEYS.read(reader);
    Map<String, V> map = new HashMap<>(keys.length);
    if (keys.length > 0) {
      List<V> list = listCodec.read(reader);
      for (int i = 0; i < keys.length; i++) {
        map.put(keys[i], list.get(i));
      }
    }
    return map;
  }
}
