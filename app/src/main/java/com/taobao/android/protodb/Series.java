package com.taobao.android.protodb;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A named series of records, each a key, a record format and its values. One series exists per
 * name. The native record store is not had here, so a series keeps its latest records in memory.
 */
public class Series {

    /** How many records a series keeps; the oldest go first. */
    private static final int MAX_RECORDS = 1000;

    private static final Map<String, Series> SERIES = new HashMap<>();

    private final String name;
    private final LinkedList<Record> records = new LinkedList<>();

    private Series(String name) {
        this.name = name;
    }

    /** The series of this name, made on first use. The options are not used here. */
    public static synchronized Series open(String name, Map<String, Object> options) {
        Series series = SERIES.get(name);
        if (series == null) {
            series = new Series(name);
            SERIES.put(name, series);
        }
        return series;
    }

    public synchronized void appendRecord(Key key, String format, Object... values) {
        records.addLast(new Record(key, format, values == null ? new Object[0] : values.clone()));
        if (records.size() > MAX_RECORDS) {
            records.removeFirst();
        }
    }

    /** One record: its key, the format naming each value, and the values. */
    public static final class Record {
        public final Key key;
        public final String format;
        public final Object[] values;

        Record(Key key, String format, Object[] values) {
            this.key = key;
            this.format = format;
            this.values = values;
        }
    }
}
