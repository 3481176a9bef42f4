/*
 * Lowest layer of the column encoding: each instance binds one element type to the matching queue
 * on a ColumnBuffer, appending on encode and taking from the head on decode. Every column of a
 * type shares one queue, so values come back first in, first out. Callers must decode in the same
 * order they encoded.
 */
package me.ele.codec.field;

import java.util.Queue;

public abstract class QueueCodec<T> implements Codec2<T> {

    public static final QueueCodec<double[]> DOUBLES = new QueueCodec<double[]>() {
        @Override
        protected Queue<double[]> queue(ColumnBuffer aBuffer) {
            return aBuffer.getDoubles();
        }
    };
    public static final QueueCodec<float[]> FLOATS = new QueueCodec<float[]>() {
        @Override
        protected Queue<float[]> queue(ColumnBuffer aBuffer) {
            return aBuffer.getFloats();
        }
    };
    public static final QueueCodec<long[]> LONGS = new QueueCodec<long[]>() {
        @Override
        protected Queue<long[]> queue(ColumnBuffer aBuffer) {
            return aBuffer.getLongs();
        }
    };
    public static final QueueCodec<short[]> SHORTS = new QueueCodec<short[]>() {
        @Override
        protected Queue<short[]> queue(ColumnBuffer aBuffer) {
            return aBuffer.getShorts();
        }
    };
    public static final QueueCodec<String[]> STRINGS = new QueueCodec<String[]>() {
        @Override
        protected Queue<String[]> queue(ColumnBuffer aBuffer) {
            return aBuffer.getStrings();
        }
    };

    @Override
    public void encode(ColumnBuffer aBuffer, T aData) {
        queue(aBuffer).offer(aData);
    }

    protected abstract Queue<T> queue(ColumnBuffer aBuffer);

    @Override
    public T decode(ColumnBuffer aBuffer) {
        // Queue.poll returns null when the queue is empty, so reading past what was written yields
        // null rather than an exception.
        return queue(aBuffer).poll();
    }

    /**
     * The private constructor limits instances to the five typed constants declared here.
     */
    private QueueCodec() {
    }
}
