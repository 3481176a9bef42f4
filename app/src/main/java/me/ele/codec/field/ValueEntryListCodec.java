package me.ele.codec.field;

import java.util.ArrayList;
import java.util.List;

import me.ele.animation.codec.TrackSet;

/**
 * A list of value entries, written as the values in the float queue followed by the type names in
 * the string queue, both in list order.
 */
public class ValueEntryListCodec implements Codec2<List<TrackSet.ValueEntry>> {
    public static final ValueEntryListCodec INSTANCE = new ValueEntryListCodec();

    private static final Codec2<float[]> floatCodec = QueueCodec.FLOATS;
    private static final Codec2<String[]> stringCodec = QueueCodec.STRINGS;

    private ValueEntryListCodec() {
    }

    @Override
    public void encode(ColumnBuffer aBuffer, List<TrackSet.ValueEntry> aData) {
        float[] values = new float[aData.size()];
        String[] types = new String[aData.size()];
        for (int i = 0; i < values.length; i++) {
            TrackSet.ValueEntry entry = aData.get(i);
            values[i] = entry.getValue();
            types[i] = entry.getType().name();
        }
        floatCodec.encode(aBuffer, values);
        stringCodec.encode(aBuffer, types);
    }

    @Override
    public List<TrackSet.ValueEntry> decode(ColumnBuffer aBuffer) {
        float[] values = floatCodec.decode(aBuffer);
        String[] types = stringCodec.decode(aBuffer);
        List<TrackSet.ValueEntry> entries = new ArrayList<TrackSet.ValueEntry>(values.length);
        for (int i = 0; i < values.length; i++) {
            entries.add(new TrackSet.ValueEntry(values[i], TrackSet.ValueType.valueOf(types[i])));
        }
        return entries;
    }
}
