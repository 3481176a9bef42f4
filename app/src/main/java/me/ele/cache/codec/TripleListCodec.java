/*
 * Encodes a list of spans column-wise. It writes all start times, then all end times, as long
 * arrays, followed by each payload in list order through the supplied value codec. Reading takes
 * the same steps in the same order, decoding one payload per start entry. Payload codecs may use
 * the same queues as the timestamps, for example GridCodec's long arrays. For that reason both
 * timestamp arrays must come before any payload, and payloads must be read in the order they were
 * written.
 */
package me.ele.cache.codec;

import me.ele.animation.convert.Timeline.Span2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TripleListCodec<A> implements Codec2<List<Span2<A>>> {

    private static final Codec2<long[]> longs = QueueCodec.LONG_ARRAYS;
    private final Codec2<A> valueCodec;

    TripleListCodec(Codec2<A> valueCodec) {
        this.valueCodec = valueCodec;
    }

    @Override
    public List<Span2<A>> read(ColumnBuffer buffer) {
        return readList(buffer);
    }

    @Override
    public void write(ColumnBuffer buffer, List<Span2<A>> object) {
        writeList(buffer, object);
    }

    public void writeList(ColumnBuffer buffer, List<Span2<A>> spanTriples) {
        long[] startArr = new long[spanTriples.size()];
        long[] endArr = new long[spanTriples.size()];
        // Payloads are collected first so that both timestamp arrays are queued before any payload
        // is written.
        List<A> valueList = new ArrayList<A>(spanTriples.size());

        for (int i = 0; i < spanTriples.size(); i++) {
            Span2<A> span = spanTriples.get(i);
            startArr[i] = span.getStart();
            endArr[i] = span.getEnd();
            valueList.add(span.getPayload());
        }
        longs.write(buffer, startArr);
        longs.write(buffer, endArr);
        for (A arg : valueList) {
            valueCodec.write(buffer, arg);
        }
    }

    public List<Span2<A>> readList(ColumnBuffer buffer) {
        long[] startArr = longs.read(buffer);
        // Returns early when the start array is empty, since there are no payloads to decode.
        if (startArr.length == 0) {
            return Collections.emptyList();
        }
        long[] endArr = longs.read(buffer);
        List<Span2<A>> spanTriples = new ArrayList<Span2<A>>(startArr.length);
        for (int i = 0; i < startArr.length; i++) {
            // Each payload is decoded inside the loop, in the same order as the write loop, so
            // span i receives the i-th payload.
            spanTriples.add(new Span2<A>(startArr[i], endArr[i], valueCodec.read(buffer)));
        }

        return spanTriples;
    }
}
