/*
 * Encodes an index array paired with a payload. write puts the long[] from getLongs on the
 * long-array queue and then hands getPayload to the wrapped codec; read takes them back in that
 * same order to build a new ArrayPair.
 */
package me.ele.cache.codec;

import me.ele.animation.convert.Record;
import me.ele.animation.convert.Timeline;
import me.ele.animation.convert.TrackInfo;

public class IndexedValueCodec<A> implements Codec2<Timeline.ArrayPair<A>> {
  public static final IndexedValueCodec<Record[][]> PAIR_ARRAY_CODEC = new IndexedValueCodec<>(GridCodec.INSTANCE);
  public static final IndexedValueCodec<TrackInfo[]> RECORD_ARRAY_CODEC = new IndexedValueCodec<>(RecordArrayCodec.INSTANCE);
  private static final Codec2<long[]> LONG_CODEC = QueueCodec.LONG_ARRAYS;
  /**
   * Codec for the payload half only; the long indexes always go through LONG_CODEC.
   */
  private final Codec2<A> valueCodec;

  IndexedValueCodec(Codec2<A> valueCodec) {
    this.valueCodec = valueCodec;
  }

  @Override
  public void write(ColumnBuffer writer, Timeline.ArrayPair<A> value) {
    LONG_CODEC.write(writer, value.getLongs());
    valueCodec.write(writer, value.getPayload());
  }

  @Override
  public Timeline.ArrayPair<A> read(ColumnBuffer reader) {
    long[] longs = LONG_CODEC.read(reader);
    A payload = valueCodec.read(reader);
    return new Timeline.ArrayPair<>(longs, payload);
  }

}
