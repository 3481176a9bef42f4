package me.ele.codec.field;

import java.util.ArrayList;
import java.util.List;

import me.ele.animation.codec.TrackSet;

/**
 * A list of timed records: the start times, then the end times, in the long queue, followed by
 * each record's data through the data codec, in list order.
 */
public class RecordListCodec<A> implements Codec2<List<TrackSet.Timed<A>>> {

    private static final Codec2<long[]> longCodec = QueueCodec.LONGS;

    private final Codec2<A> dataCodec;

    RecordListCodec(Codec2<A> aDataCodec) {
        dataCodec = aDataCodec;
    }

    @Override
    public void encode(ColumnBuffer aBuffer, List<TrackSet.Timed<A>> aData) {
        long[] starts = new long[aData.size()];
        long[] ends = new long[aData.size()];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = aData.get(i).getStart();
            ends[i] = aData.get(i).getEnd();
        }
        longCodec.encode(aBuffer, starts);
        longCodec.encode(aBuffer, ends);
        for (TrackSet.Timed<A> record : aData) {
            dataCodec.encode(aBuffer, record.getData());
        }
    }

    @Override
    public List<TrackSet.Timed<A>> decode(ColumnBuffer aBuffer) {
        long[] starts = longCodec.decode(aBuffer);
        long[] ends = longCodec.decode(aBuffer);
        List<TrackSet.Timed<A>> records = new ArrayList<TrackSet.Timed<A>>(starts.length);
        for (int i = 0; i < starts.length; i++) {
            records.add(new TrackSet.Timed<A>(starts[i], ends[i], dataCodec.decode(aBuffer)));
        }
        return records;
    }
}
