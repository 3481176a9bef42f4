package me.ele.codec.field;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;

import me.ele.codec.ColumnData;

/**
 * The columns of one encoded message: a FIFO queue of arrays per element type. Encoding fills it
 * and {@link #toData} hands the columns to the {@link me.ele.codec.DataCodec}; decoding starts from
 * the columns that the codec read, and the field codecs poll them in the order they were written.
 */
public class ColumnBuffer {

    private final Queue<long[]> longs;
    private final Queue<short[]> shorts;
    private final Queue<float[]> floats;
    private final Queue<double[]> doubles;
    private final Queue<String[]> strings;

    public ColumnBuffer() {
        longs = new ArrayDeque<>();
        shorts = new ArrayDeque<>();
        floats = new ArrayDeque<>();
        doubles = new ArrayDeque<>();
        strings = new ArrayDeque<>();
    }

    public ColumnBuffer(ColumnData data) {
        longs = new ArrayDeque<>(data.getLongArrays());
        shorts = new ArrayDeque<>(data.getShortArrays());
        floats = new ArrayDeque<>(data.getFloatArrays());
        doubles = new ArrayDeque<>(data.getDoubleArrays());
        strings = new ArrayDeque<>(data.getStringArrays());
    }

    public Queue<long[]> getLongs() {
        return longs;
    }

    public Queue<short[]> getShorts() {
        return shorts;
    }

    public Queue<float[]> getFloats() {
        return floats;
    }

    public Queue<double[]> getDoubles() {
        return doubles;
    }

    public Queue<String[]> getStrings() {
        return strings;
    }

    /** The columns written so far, in the order they were written. */
    public ColumnData toData() {
        return new ColumnData(new ArrayList<>(longs), new ArrayList<>(shorts), new ArrayList<>(floats),
                new ArrayList<>(doubles), new ArrayList<>(strings));
    }
}
