/*
 * Collects labels, float values, ranged arrays and indexed arrays into one Timeline through
 * chained put calls, then build encodes it with FrameEncoder. Float values wait in a separate map
 * and reach the Timeline only when build runs. Keyed puts replace any earlier entry under the same
 * key, while record, record-grid and grid-segment puts each overwrite a single slot.
 */
package me.ele.codec.encode;

import java.util.HashMap;
import java.util.Map;

import me.ele.animation.convert.Checks;
import me.ele.animation.convert.Record;
import me.ele.animation.convert.Timeline;
import me.ele.animation.convert.TrackInfo;

public class FrameBuilder {
  private final Timeline buffer = new Timeline(FrameEncoder.VERSION);
  /**
   * Merged across putFloats calls and copied into the Timeline by setValues in build.
   */
  private final Map<String, Float> floats = new HashMap<>();

  public FrameBuilder putStrings(Map<String, String> strings) {
    Checks.requireNonNull(floats);
    // Labels go straight into the Timeline's label map, so a later duplicate key overwrites an
    // earlier one.
    buffer.getLabels().putAll(strings);
    return this;
  }

  public FrameBuilder putFloats(Map<String, Float> floats) {
    Checks.requireNonNull(floats);
    this.floats.putAll(floats);
    return this;
  }

  /**
   * An empty array is dropped and leaves any earlier entry for the key in place; otherwise start
   * and end are stored with the array in a Span2.
   */
  public FrameBuilder putFloatArray(String key, long start, long end, float[] array) {
    if (array.length == 0) {
      return this;
    }
    return putValue(key, start, end, array, buffer.getFloatArrays());
  }

  public FrameBuilder putDoubleArray(String key, long start, long end, double[] array) {
    if (array.length == 0) {
      return this;
    }
    return putValue(key, start, end, array, buffer.getDoubleArrays());
  }

  public FrameBuilder putLongArray(String key, long start, long end, long[] array) {
    if (array.length == 0) {
      return this;
    }
    return putValue(key, start, end, array, buffer.getLongArrays());
  }

  public FrameBuilder putShortArray(String key, long start, long end, short[] array) {
    if (array.length == 0) {
      return this;
    }
    return putValue(key, start, end, array, buffer.getShortArrays());
  }

  public FrameBuilder putStringArray(String key, long start, long end, String[] array) {
    if (array.length == 0) {
      return this;
    }
    return putValue(key, start, end, array, buffer.getStringArrays());
  }

  public FrameBuilder putPairArrays(long start, long end, Record[][] array) {
    // Unlike the other puts, this one also accepts a null array and ignores it.
    if (array == null || array.length == 0) {
      return this;
    }
    buffer.setRecordGrid(new Timeline.Span2<>(start, end, array));
    return this;
  }

  private <A> FrameBuilder putValue(String key, long start, long end, A value,
                                        Map<String, Timeline.Span2<A>> map) {
    map.put(key, new Timeline.Span2<>(start, end, value));
    return this;
  }

  /**
   * indexes is stored beside the values as given, with no check that the two lengths agree.
   */
  public FrameBuilder putIndexedFloats(String key, long[] indexes, float[] floats) {
    if (floats.length == 0) {
      return this;
    }
    return putIndexedValue(key, indexes, floats, buffer.getFloatSegments());
  }

  public FrameBuilder putIndexedDoubles(String key, long[] indexes, double[] doubles) {
    if (doubles.length == 0) {
      return this;
    }
    return putIndexedValue(key, indexes, doubles, buffer.getDoubleSegments());
  }

  public FrameBuilder putIndexedLongs(String key, long[] indexes, long[] longs) {
    if (longs.length == 0) {
      return this;
    }
    return putIndexedValue(key, indexes, longs, buffer.getLongSegments());
  }

  public FrameBuilder putIndexedShorts(String key, long[] indexes, short[] shorts) {
    if (shorts.length == 0) {
      return this;
    }
    return putIndexedValue(key, indexes, shorts, buffer.getShortSegments());
  }

  public FrameBuilder putIndexedStrings(String key, long[] indexes, String[] strings) {
    if (strings.length == 0) {
      return this;
    }
    return putIndexedValue(key, indexes, strings, buffer.getStringSegments());
  }

  /**
   * Each call replaces the one record segment the Timeline holds.
   */
  public FrameBuilder putRecords(long[] indexes, TrackInfo[] records) {
    if (records.length == 0) {
      return this;
    }
    buffer.setRecordSegments(new Timeline.ArrayPair<>(indexes, records));
    return this;
  }

  public FrameBuilder putIndexedPairArrays(long[] indexes, Record[][] arrays) {
    if (arrays.length == 0) {
      return this;
    }
    buffer.setGridSegments(new Timeline.ArrayPair<>(indexes, arrays));
    return this;
  }

  private <A> FrameBuilder putIndexedValue(String key, long[] indexes, A value,
                                               Map<String, Timeline.ArrayPair<A>> map) {
    map.put(key, new Timeline.ArrayPair<>(indexes, value));
    return this;
  }

  public byte[] build() {
    // Copies every float gathered so far; floats put after this call reach the Timeline only on a
    // later build.
    buffer.setValues(floats);
    // The result is the version byte followed by the compressed column data.
    return new FrameEncoder().encode(buffer);
  }
}
