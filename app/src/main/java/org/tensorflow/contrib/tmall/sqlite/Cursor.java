package org.tensorflow.contrib.tmall.sqlite;

/**
 * Rows of a query on the on-device store, read one at a time from before the first row: values by
 * column index, the row and column counts, and close when done.
 */
public interface Cursor {

    boolean moveToNext();

    int getCount();

    int getColumnCount();

    int getColumnIndex(String columnName);

    String getString(int columnIndex);

    int getInt(int columnIndex);

    long getLong(int columnIndex);

    float getFloat(int columnIndex);

    void close();
}
