package me.ele.codec.field;

import me.ele.animation.codec.Keyframe2;

/**
 * Rows of keyframes. The row lengths go first in the long queue, then the keyframes of all rows
 * in row order: names and groups as two string entries, index, count, time and duration as four
 * long entries.
 */
public class NestedArrayCodec implements Codec2<Keyframe2[][]> {
    public static final NestedArrayCodec instance = new NestedArrayCodec();

    private static final Codec2<long[]> longCodec = QueueCodec.LONGS;
    private static final Codec2<String[]> stringCodec = QueueCodec.STRINGS;

    private NestedArrayCodec() {
    }

    @Override
    public void encode(ColumnBuffer aBuffer, Keyframe2[][] aRows) {
        long[] rowLengths = new long[aRows.length];
        int total = 0;
        for (int i = 0; i < aRows.length; i++) {
            rowLengths[i] = aRows[i].length;
            total += aRows[i].length;
        }
        String[] names = new String[total];
        String[] groups = new String[total];
        long[] indexes = new long[total];
        long[] counts = new long[total];
        long[] times = new long[total];
        long[] durations = new long[total];
        int k = 0;
        for (Keyframe2[] row : aRows) {
            for (Keyframe2 frame : row) {
                names[k] = frame.getName();
                groups[k] = frame.getGroup();
                indexes[k] = frame.getIndex();
                counts[k] = frame.getCount();
                times[k] = frame.getTime();
                durations[k] = frame.getDuration();
                k++;
            }
        }
        // The long columns share one queue and are read back in exactly this order.
        longCodec.encode(aBuffer, rowLengths);
        stringCodec.encode(aBuffer, names);
        stringCodec.encode(aBuffer, groups);
        longCodec.encode(aBuffer, indexes);
        longCodec.encode(aBuffer, counts);
        longCodec.encode(aBuffer, times);
        longCodec.encode(aBuffer, durations);
    }

    @Override
    public Keyframe2[][] decode(ColumnBuffer aBuffer) {
        long[] rowLengths = longCodec.decode(aBuffer);
        String[] names = stringCodec.decode(aBuffer);
        String[] groups = stringCodec.decode(aBuffer);
        long[] indexes = longCodec.decode(aBuffer);
        long[] counts = longCodec.decode(aBuffer);
        long[] times = longCodec.decode(aBuffer);
        long[] durations = longCodec.decode(aBuffer);
        Keyframe2[][] rows = new Keyframe2[rowLengths.length][];
        int k = 0;
        for (int i = 0; i < rowLengths.length; i++) {
            rows[i] = new Keyframe2[(int) rowLengths[i]];
            for (int j = 0; j < rows[i].length; j++) {
                // The int casts truncate values outside int range.
                rows[i][j] = new Keyframe2(names[k], groups[k], (int) indexes[k], (int) counts[k],
                        times[k], durations[k]);
                k++;
            }
        }
        return rows;
    }
}
