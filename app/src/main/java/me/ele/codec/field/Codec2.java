package me.ele.codec.field;

/** Writes a value of one field to a {@link ColumnBuffer}, and reads it back in the same order. */
public interface Codec2<T> {

    void encode(ColumnBuffer aBuffer, T aData);

    T decode(ColumnBuffer aBuffer);
}
