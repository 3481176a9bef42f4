/*
 * Holds columns grouped by element type: five lists of long, short, float, double and String
 * arrays, which DataCodec turns into bytes and back. The lists are kept as passed in, not copied.
 * A null list is replaced by an immutable empty list, so the getters never return null.
 */
package me.ele.codec;

import java.util.Collections;
import java.util.List;

public class ColumnData {
    private final List<long[]> longArrays;
    private final List<short[]> shortArrays;
    private final List<float[]> floatArrays;
    private final List<double[]> doubleArrays;
    private final List<String[]> stringArrays;

    /**
     * True only when all five lists hold no arrays. A list holding a single zero-length array
     * still counts as non-empty, so encode then produces full output instead of zero bytes.
     */
    public boolean isEmpty() {
        return longArrays.isEmpty() && shortArrays.isEmpty() && floatArrays.isEmpty() && doubleArrays.isEmpty() && stringArrays.isEmpty();
    }

    public List<long[]> getLongArrays() {
        return longArrays;
    }

    public List<float[]> getFloatArrays() {
        return floatArrays;
    }

    public List<double[]> getDoubleArrays() {
        return doubleArrays;
    }

    public List<short[]> getShortArrays() {
        return shortArrays;
    }

    public List<String[]> getStringArrays() {
        return stringArrays;
    }

    public ColumnData(List<long[]> longArrays, List<short[]> shortArrays, List<float[]> floatArrays, List<double[]> doubleArrays, List<String[]> stringArrays) {
        this.longArrays = longArrays == null ? Collections.<long[]>emptyList() : longArrays;
        this.shortArrays = shortArrays == null ? Collections.<short[]>emptyList() : shortArrays;
        this.floatArrays = floatArrays == null ? Collections.<float[]>emptyList() : floatArrays;
        this.doubleArrays = doubleArrays == null ? Collections.<double[]>emptyList() : doubleArrays;
        this.stringArrays = stringArrays == null ? Collections.<String[]>emptyList() : stringArrays;
    }
}
