/*
 * Holds five first-in-first-out queues of arrays, one each for long, float, double, short and
 * String columns. Codecs append arrays when writing and take them back off when reading. The
 * PackedData constructor copies each list of arrays into a queue, and toMessage copies each queue
 * back into a list in the same order. The getters return the live queues rather than copies, so
 * every codec working on one buffer changes the same shared state.
 */
package me.ele.cache.codec;

import me.ele.arraycodec.PackedData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class ColumnBuffer {

    /**
     * Each field starts as an empty queue, so a buffer made with the no-argument constructor is
     * ready to be written into.
     */
    private Queue<long[]> longs = new LinkedList<long[]>();
    private Queue<float[]> floats = new LinkedList<float[]>();
    private Queue<double[]> doubles = new LinkedList<double[]>();
    private Queue<short[]> shorts = new LinkedList<short[]>();
    private Queue<String[]> strings = new LinkedList<String[]>();

    public ColumnBuffer() {
    }

    public ColumnBuffer(PackedData data) {
        this.longs = toQueue(data.getLongArrays());
        this.floats = toQueue(data.getFloatArrays());
        this.doubles = toQueue(data.getDoubleArrays());
        this.shorts = toQueue(data.getShortArrays());
        this.strings = toQueue(data.getStringArrays());
    }

    /**
     * Captures only the arrays still queued, in queue order; arrays already taken by reads are not
     * included.
     */
    public PackedData toMessage() {
        List<long[]> longArrs = toList(longs);
        List<float[]> floatArrs = toList(floats);
        List<double[]> doublesArrs = toList(doubles);
        List<short[]> shortArrs = toList(shorts);
        List<String[]> stringArrs = toList(strings);
        return new PackedData(longArrs, shortArrs, floatArrs, doublesArrs, stringArrs);
    }

    private static <T> List<T> toList(Queue<T> queue) {
        return new ArrayList<T>(queue);
    }

    private static <T> Queue<T> toQueue(List<T> list) {
        return new LinkedList<T>(list);
    }

    public Queue<long[]> getLongs() {
        return longs;
    }

    public Queue<float[]> getFloats() {
        return floats;
    }

    public Queue<double[]> getDoubles() {
        return doubles;
    }

    public Queue<short[]> getShorts() {
        return shorts;
    }

    public Queue<String[]> getStrings() {
        return strings;
    }
}
