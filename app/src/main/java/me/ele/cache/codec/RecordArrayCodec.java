/*
 * Encodes a TrackInfo array column by column: names, types and starts go into lookup tables with a
 * per-record index into each, while counts are stored as they are. write puts the name table on
 * the string queue and then six long arrays; read takes them back in that order, checks lengths
 * and indexes, and rebuilds each TrackInfo.
 */
package me.ele.cache.codec;

import java.util.LinkedList;
import java.util.List;

import me.ele.animation.convert.TrackInfo;

public class RecordArrayCodec implements Codec2<TrackInfo[]> {
  public static final RecordArrayCodec INSTANCE = new RecordArrayCodec();
  private static final Codec2<long[]> LONG_CODEC = QueueCodec.LONG_ARRAYS;
  private static final Codec2<String[]> STRING_CODEC = QueueCodec.STRING_ARRAYS;

  @Override
  public void write(ColumnBuffer buffer, TrackInfo[] records) {
    List<String> listName = new LinkedList<>();
    LinkedList<Long> listType = new LinkedList<>();
    LinkedList<Long> listStart = new LinkedList<>();
    long[] nameIndexes = new long[records.length];
    long[] typeIndexes = new long[records.length];
    long[] startIndexes = new long[records.length];
    long[] countValues = new long[records.length];
    for (int i = 0; i < records.length; i++) {
      TrackInfo record = records[i];
      // Each index column holds the position IndexUtils.indexOrAdd reports in the matching table;
      // read uses these positions to look the values up.
      nameIndexes[i] = IndexUtils.indexOrAdd(listName, record.getName());
      typeIndexes[i] = IndexUtils.indexOrAdd(listType, Long.valueOf(record.getType()));
      startIndexes[i] = IndexUtils.indexOrAdd(listStart, Long.valueOf(record.getStart()));
      countValues[i] = record.getCount();
    }
    STRING_CODEC.write(buffer, listName.toArray(new String[0]));
    // An empty name table is the only thing written for an empty input.
    if (listName.isEmpty()) {
      return;
    }
    // The six long arrays share one queue, so this order is the layout: type table, start table,
    // then the name, type, start and count columns.
    LONG_CODEC.write(buffer, IndexUtils.toLongArray(listType));
    LONG_CODEC.write(buffer, IndexUtils.toLongArray(listStart));
    LONG_CODEC.write(buffer, nameIndexes);
    LONG_CODEC.write(buffer, typeIndexes);
    LONG_CODEC.write(buffer, startIndexes);
    LONG_CODEC.write(buffer, countValues);
  }

  @Override
  public TrackInfo[] read(ColumnBuffer buffer) {
    String[] names = STRING_CODEC.read(buffer);
    if (names.length == 0) {
      return new TrackInfo[0];
    }
    long[] types = LONG_CODEC.read(buffer);
    long[] starts = LONG_CODEC.read(buffer);
    long[] nameIndexes = LONG_CODEC.read(buffer);
    long[] typeIndexes = LONG_CODEC.read(buffer);
    long[] startIndexes = LONG_CODEC.read(buffer);
    long[] countValues = LONG_CODEC.read(buffer);
    // The name index column fixes the record count, and the other three columns must match it or
    // the whole read fails.
    int count = nameIndexes.length;
    if (typeIndexes.length != count || startIndexes.length != count || countValues.length != count) {
      throw new IllegalArgumentException("Record columns differ in length");
    }
    TrackInfo[] records = new TrackInfo[count];
    for (int i = 0; i < count; i++) {
      // For example, names ["a","b"] with nameIndexes [0,1,0] yields records named a, b, a; types,
      // starts and counts are narrowed from long to int.
      records[i] = new TrackInfo(names[checkIndex(nameIndexes[i], names.length)],
                                   (int) types[checkIndex(typeIndexes[i], types.length)],
                                   (int) starts[checkIndex(startIndexes[i], starts.length)],
                                   (int) countValues[i]);
    }
    return records;
  }

  private static int checkIndex(long index, int length) {
    // Rejects negative indexes and those past the table's end; since index is then below an int
    // length, the cast cannot wrap.
    if (index < 0 || index >= length) {
      throw new IllegalArgumentException("Index out of range: " + index);
    }
    return (int) index;
  }
}
