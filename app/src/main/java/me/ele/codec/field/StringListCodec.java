package me.ele.codec.field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of strings, written as one entry of the string queue.
 */
public class StringListCodec implements Codec2<List<String>> {
    public static final StringListCodec INSTANCE = new StringListCodec();

    private static final Codec2<String[]> stringCodec = QueueCodec.STRINGS;

    private StringListCodec() {
    }

    @Override
    public void encode(ColumnBuffer aBuffer, List<String> aData) {
        stringCodec.encode(aBuffer, aData.toArray(new String[0]));
    }

    @Override
    public List<String> decode(ColumnBuffer aBuffer) {
        return new ArrayList<String>(Arrays.asList(stringCodec.decode(aBuffer)));
    }
}
