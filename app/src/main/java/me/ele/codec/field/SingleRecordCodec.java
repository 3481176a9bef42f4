package me.ele.codec.field;

import me.ele.animation.codec.Keyframe2;
import me.ele.animation.codec.TrackSet;

/**
 * One timed record: its start and end as one long entry, then its data through the data codec.
 */
public class SingleRecordCodec<A> implements Codec2<TrackSet.Timed<A>> {
    public static final SingleRecordCodec<Keyframe2[][]> gridCodec = new SingleRecordCodec<Keyframe2[][]>(NestedArrayCodec.instance);

    private static final Codec2<long[]> longCodec = QueueCodec.LONGS;

    private final Codec2<A> dataCodec;

    SingleRecordCodec(Codec2<A> aDataCodec) {
        dataCodec = aDataCodec;
    }

    @Override
    public void encode(ColumnBuffer aBuffer, TrackSet.Timed<A> aData) {
        longCodec.encode(aBuffer, new long[]{aData.getStart(), aData.getEnd()});
        dataCodec.encode(aBuffer, aData.getData());
    }

    @Override
    public TrackSet.Timed<A> decode(ColumnBuffer aBuffer) {
        long[] range = longCodec.decode(aBuffer);
        return new TrackSet.Timed<A>(range[0], range[1], dataCodec.decode(aBuffer));
    }
}
