/*
 * Stores a list of strings as a single String array in the buffer's string queue and reads it back
 * as a list.
 */
package me.ele.cache.codec;

import java.util.Arrays;
import java.util.List;

public class StringListCodec implements Codec2<List<String>> {

    public final static StringListCodec INSTANCE = new StringListCodec();

    private StringListCodec() {
    }

    @Override
    public List<String> read(ColumnBuffer buffer) {
        return readList(buffer);
    }

    @Override
    public void write(ColumnBuffer buffer, List<String> object) {
        writeList(buffer, object);
    }

    public void writeList(ColumnBuffer buffer, List<String> strings) {
        QueueCodec.STRING_ARRAYS.write(buffer, strings.toArray(new String[0]));
    }

    public List<String> readList(ColumnBuffer buffer) {
        // Arrays.asList returns a fixed-size view backed by the array, so add and remove on the
        // result throw UnsupportedOperationException.
        return Arrays.asList(QueueCodec.STRING_ARRAYS.read(buffer));
    }
}
