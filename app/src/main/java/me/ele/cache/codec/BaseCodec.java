package me.ele.cache.codec;

import me.ele.animation.convert.Timeline;

/**
 * Links one Timeline field to a Codec2. fromFrame and write(Timeline, T) pick the field, and
 * delegate() does the column I/O.
 */
public abstract class BaseCodec<T> implements Codec2<T> {
  public void transferToWriter(Timeline src, ColumnBuffer writer) {
    T data = fromFrame(src);
    write(writer, data);
  }

  protected abstract T fromFrame(Timeline src);

  public void transferFromReader(Timeline dst, ColumnBuffer reader) {
    T data = read(reader);
    write(dst, data);
  }

  protected abstract void write(Timeline dst, T data);

  protected abstract Codec2<T> delegate();

  /**
   * Subclasses may override write and read directly instead of relying on delegate().
   */
  @Override
  public void write(ColumnBuffer writer, T value) {
    delegate().write(writer, value);
  }

  @Override
  public T read(ColumnBuffer reader) {
    return delegate().read(reader);
  }
}
