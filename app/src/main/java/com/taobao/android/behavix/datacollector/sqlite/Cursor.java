package com.taobao.android.behavix.datacollector.sqlite;

/**
 * The rows of one query of the native behaviour database, read forward one row at a time.
 */
public interface Cursor {
    void close();

    boolean moveToNext();

    int getColumnCount();

    int getInt(int columnIndex);

    String getString(int columnIndex);

    long getLong(int columnIndex);

    float getFloat(int columnIndex);

    int getCount();

    int getColumnIndex(String name);
}
