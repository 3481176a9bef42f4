/*
 * Base for field codecs that bind one TrackSet field to a column encoding. encodeTo reads the
 * field through extractValue and encodes it, and decodeFrom decodes a value and writes it back
 * through storeValue. encode and decode simply delegate to the codec returned by codec().
 */
package me.ele.codec.field;

import me.ele.animation.codec.TrackSet;

public abstract class AbstractCodec<T> implements Codec2<T> {
    public void encodeTo(TrackSet aMessage, ColumnBuffer aBuffer) {
        encode(aBuffer, extractValue(aMessage));
    }

    protected abstract T extractValue(TrackSet aMessage);

    public void decodeFrom(TrackSet aMessage, ColumnBuffer aBuffer) {
        storeValue(aMessage, decode(aBuffer));
    }

    protected abstract void storeValue(TrackSet aMessage, T aA);

    @Override
    public void encode(ColumnBuffer aBuffer, T aData) {
        codec().encode(aBuffer, aData);
    }

    @Override
    public T decode(ColumnBuffer aBuffer) {
        return codec().decode(aBuffer);
    }

    protected abstract Codec2<T> codec();
}
