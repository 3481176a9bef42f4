/*
 * Defines how a value of type T is written into and read back from a ColumnBuffer.
 */
package me.ele.cache.codec;

public interface Codec2<T> {

    public T read(ColumnBuffer buffer);

    public void write(ColumnBuffer buffer, T object);
}
