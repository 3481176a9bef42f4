package me.ele.codec.field;

import java.util.List;

/**
 * Helpers for the value tables the codecs write: each distinct value is stored once and referred
 * to by its position.
 */
final class Indexer {

    private Indexer() {
    }

    /**
     * The position of aValue in aTable, appending it first when it is not there yet. Values are
     * compared with equals, so null matches null.
     */
    static <T> int indexOrAppend(List<T> aTable, T aValue) {
        int index = aTable.indexOf(aValue);
        if (index < 0) {
            aTable.add(aValue);
            index = aTable.size() - 1;
        }
        return index;
    }

    static long[] toLongArray(List<Long> aValues) {
        long[] result = new long[aValues.size()];
        int i = 0;
        for (Long value : aValues) {
            result[i++] = value;
        }
        return result;
    }
}
