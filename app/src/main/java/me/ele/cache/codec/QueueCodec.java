/*
 * Moves arrays of one element type through a ColumnBuffer: each constant picks one typed queue,
 * write offers onto its tail and read polls its head, so values come back first in, first out.
 * Only the order within one type's queue matters, so each type must be read in the order it was
 * written.
 */
package me.ele.cache.codec;

import java.util.Queue;

public abstract class QueueCodec<T> implements Codec2<T> {
  public static final QueueCodec<double[]> DOUBLE_ARRAYS = new QueueCodec<double[]>() {
    @Override
    protected Queue<double[]> queueOf(ColumnBuffer buffer) {
      return buffer.getDoubles();
    }
  };
  public static final QueueCodec<float[]> FLOAT_ARRAYS = new QueueCodec<float[]>() {
    @Override
    protected Queue<float[]> queueOf(ColumnBuffer buffer) {
      return buffer.getFloats();
    }
  };
  public static final QueueCodec<long[]> LONG_ARRAYS = new QueueCodec<long[]>() {
    @Override
    protected Queue<long[]> queueOf(ColumnBuffer buffer) {
      return buffer.getLongs();
    }
  };
  public static final QueueCodec<short[]> SHORT_ARRAYS = new QueueCodec<short[]>() {
    @Override
    protected Queue<short[]> queueOf(ColumnBuffer buffer) {
      return buffer.getShorts();
    }
  };
  public static final QueueCodec<String[]> STRING_ARRAYS = new QueueCodec<String[]>() {
    @Override
    protected Queue<String[]> queueOf(ColumnBuffer buffer) {
      return buffer.getStrings();
    }
  };

  @Override
  public void write(ColumnBuffer buffer, T value) {
    queueOf(buffer).offer(value);
  }

  @Override
  public T read(ColumnBuffer buffer) {
    // On an empty queue poll returns null rather than throwing.
    return queueOf(buffer).poll();
  }

  /**
   * The private constructor limits subclasses to those declared inside this class.
   */
  private QueueCodec() {}

  protected abstract Queue<T> queueOf(ColumnBuffer buffer);
}
