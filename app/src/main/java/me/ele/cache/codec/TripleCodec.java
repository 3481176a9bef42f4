/*
 * Encodes one span and its payload by wrapping it in a one-element list for TripleListCodec, so a
 * single span and a list holding one span have the same layout. INSTANCE pairs it with GridCodec
 * for spans that carry Record grids.
 */
package me.ele.cache.codec;

import me.ele.animation.convert.Record;
import me.ele.animation.convert.Timeline.Span2;

import java.util.Collections;

public class TripleCodec<A> implements Codec2<Span2<A>> {

    public final static TripleCodec<Record[][]> INSTANCE = new TripleCodec<Record[][]>(GridCodec.INSTANCE);

    private final Codec2<A> codec;

    TripleCodec(Codec2<A> codec) {
        this.codec = codec;
    }

    @Override
    public Span2<A> read(ColumnBuffer buffer) {
        return readTriple(buffer);
    }

    @Override
    public void write(ColumnBuffer buffer, Span2<A> object) {
        writeTriple(buffer, object);
    }

    public void writeTriple(ColumnBuffer buffer, Span2<A> spanTriple) {
        // A new list codec is built on each call; it holds only the payload codec.
        new TripleListCodec<A>(codec).writeList(buffer, Collections.singletonList(spanTriple));
    }

    public Span2<A> readTriple(ColumnBuffer buffer) {
        // Expects exactly one encoded span; if the start array read is empty, the list is empty
        // and get(0) throws IndexOutOfBoundsException.
        return new TripleListCodec<A>(codec).readList(buffer).get(0);
    }
}
