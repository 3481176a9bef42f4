/*
 * Writes a Sequence as two consecutive fields: the timestamps through the long codec, then the
 * values through the value codec chosen at construction. readPair reads them back in the same
 * order and rebuilds the Sequence.
 */
package me.ele.codec.field;

import me.ele.animation.codec.Attribute;
import me.ele.animation.codec.Keyframe2;
import me.ele.animation.codec.TrackSet;

public class PairCodec<A> implements Codec2 {
    /**
     * Annotation sequences use AnnotationArrayCodec for their values.
     */
    public static final PairCodec<Attribute[]> ANNOTATIONS = new PairCodec<Attribute[]>(AnnotationArrayCodec.INSTANCE);
    public static final PairCodec<Keyframe2[][]> SEGMENTS = new PairCodec<Keyframe2[][]>(NestedArrayCodec.instance);

    private static final Codec2<long[]> longCodec = QueueCodec.LONGS;

    private final Codec2<A> valueCodec;

    /**
     * This constructor is package-private so that MapCodec can build pair codecs for its element
     * types.
     */
    PairCodec(Codec2<A> aValueCodec) {
        valueCodec = aValueCodec;
    }

    @Override
    public void encode(ColumnBuffer aBuffer, Object aData) {
        writeValue(aBuffer, (TrackSet.Sequence<A>) aData);
    }

    public void writeValue(ColumnBuffer aBuffer, TrackSet.Sequence<A> aData) {
        longCodec.encode(aBuffer, aData.getTimes());
        valueCodec.encode(aBuffer, aData.getValues());
    }

    @Override
    public Object decode(ColumnBuffer aBuffer) {
        return readPair(aBuffer);
    }

    public TrackSet.Sequence<A> readPair(ColumnBuffer aBuffer) {
        // The timestamps must be read before the values, the same order writeValue uses.
        long[] timestamps = longCodec.decode(aBuffer);
        A values = valueCodec.decode(aBuffer);
        return new TrackSet.Sequence<A>(timestamps, values);
    }
}
