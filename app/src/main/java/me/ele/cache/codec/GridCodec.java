/*
 * Serializes a two-dimensional grid of Record rows into a ColumnBuffer, column by column. write
 * first pushes the row count as a one-element long array. For each row it then pushes six parallel
 * arrays: index, size, start, end, tag index and name index. It ends with the tag and name string
 * tables, in which each distinct string is stored once. readGrid takes the string tables before
 * the rows. This works because strings sit in their own queue, where only these two tables are
 * placed.
 */
package me.ele.cache.codec;

import me.ele.animation.convert.Record;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GridCodec implements Codec2<Record[][]> {

    public static final GridCodec INSTANCE = new GridCodec();
    private static final Codec2<long[]> longs = QueueCodec.LONG_ARRAYS;
    private static final Codec2<String[]> strings = QueueCodec.STRING_ARRAYS;
    private static final Codec2<short[]> shorts = QueueCodec.SHORT_ARRAYS;

    private GridCodec() {
    }

    @Override
    public Record[][] read(ColumnBuffer buffer) {
        return readGrid(buffer);
    }

    /**
     * Replaces null rows with empty arrays in the caller's own array, so the write loop can read
     * row.length without null checks.
     */
    private Record[][] fillEmptyRows(Record[][] recordsList) {
        //填充空位
        for (int i = 0; i < recordsList.length; i++) {
            if (recordsList[i] == null) {
                recordsList[i] = new Record[0];
            }
        }
        return recordsList;
    }

    @Override
    public void write(ColumnBuffer buffer, Record[][] grid) {
        grid = fillEmptyRows(grid);
        // The row count is written even when it is zero, so the reader can stop after this single
        // long array. An empty grid writes nothing else.
        longs.write(buffer, new long[]{grid.length});
        if (grid.length == 0) {
            return;
        }

        // tags and names are stored once in string tables, rows keep their indices
        List<String> tagList = new LinkedList<String>();
        List<String> nameList = new LinkedList<String>();
        // The maps give constant-time lookup of a string's position in the matching list. For
        // example, rows tagged "a", "b", "a" produce the tag table ["a", "b"] and tag indices [0,
        // 1, 0].
        HashMap<String, Integer> tagIndex = new HashMap<String, Integer>(16);
        HashMap<String, Integer> nameIndex = new HashMap<String, Integer>(16);

        for (Record[] row : grid) {

            long[] indexArr = new long[row.length];
            long[] sizeArr = new long[row.length];
            long[] startArr = new long[row.length];
            long[] endArr = new long[row.length];
            short[] tagArr = new short[row.length];
            short[] nameArr = new short[row.length];

            for (int i = 0; i < row.length; i++) {
                Record record = row[i];
                indexArr[i] = record.getIndex();
                sizeArr[i] = record.getSize();
                startArr[i] = record.getStart();
                endArr[i] = record.getEnd();
                // Indices are narrowed to short, so they come back unchanged only while a table
                // holds at most 32768 entries (indices 0 to 32767).
                tagArr[i] = (short) IndexUtils.indexOrAdd(tagIndex, tagList, record.getTag());
                nameArr[i] = (short) IndexUtils.indexOrAdd(nameIndex, nameList, record.getName());
            }

            longs.write(buffer, indexArr);
            longs.write(buffer, sizeArr);
            longs.write(buffer, startArr);
            longs.write(buffer, endArr);
            shorts.write(buffer, tagArr);
            shorts.write(buffer, nameArr);
        }
        // The tables are written after all rows, because they are complete only once every record
        // has been indexed.
        strings.write(buffer, tagList.toArray(new String[0]));
        strings.write(buffer, nameList.toArray(new String[0]));
    }

    public Record[][] readGrid(ColumnBuffer buffer) {
        int length = (int) (longs.read(buffer)[0]);
        if (length == 0) {
            // An empty grid wrote no rows and no string tables, so nothing more is read.
            return new Record[0][];
        }

        String[] tagArr = strings.read(buffer);
        String[] nameArr = strings.read(buffer);

        Record[][] recordsList = new Record[length][];

        for (int j = 0; j < recordsList.length; j++) {
            long[] indexArr = longs.read(buffer);
            long[] sizeArr = longs.read(buffer);
            long[] startArr = longs.read(buffer);
            long[] endArr = longs.read(buffer);
            short[] tagArrInd = shorts.read(buffer);
            short[] nameArrInd = shorts.read(buffer);

            // Row length is taken from the tag-index array; write gives all six arrays of a row
            // that same length.
            Record[] array = new Record[tagArrInd.length];

            for (int i = 0; i < tagArrInd.length; i++) {
                // Each stored short is an index into the tag or name table read above. Index and
                // size are cast back to int for the Record constructor.
                Record record = new Record(
                        nameArr[nameArrInd[i]], tagArr[tagArrInd[i]], (int) indexArr[i], (int) sizeArr[i], startArr[i], endArr[i]
                );
                array[i] = record;
            }

            recordsList[j] = array;
        }
        return recordsList;
    }
}
