package com.tmall.android.dai.internal.database;

import android.content.ContentValues;

import java.io.Serializable;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

/**
 * 描述对象。
 */
public abstract class DataObject implements Serializable {

    /**
     * Converts current object to a ContentValues object.
     */
    public abstract ContentValues toContentValues();

    /**
     * Gets long value from cursor.
     */
    protected long getCursorLong(Cursor cursor, String column) {
        // A missing column yields 0.
        return getCursorLong(cursor, column, 0L);
    }

    /**
     * Gets long value from cursor.
     */
    protected long getCursorLong(Cursor cursor, String column, long defaultValue) {
        long value = defaultValue;
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives a negative index for an unknown column. In that case the default is
        // returned instead of reading the cursor.
        if (index >= 0) {
            value = cursor.getLong(index);
        }
        return value;
    }

    /**
     * Gets int value from cursor.
     */
    protected int getCursorInt(Cursor cursor, String column) {
        // A missing column yields 0.
        return getCursorInt(cursor, column, 0);
    }

    /**
     * Gets int value from cursor.
     */
    protected int getCursorInt(Cursor cursor, String column, int defaultValue) {
        int value = defaultValue;
        int index = cursor.getColumnIndex(column);
        // A negative index means the column is absent, so the default is kept.
        if (index >= 0) {
            value = cursor.getInt(index);
        }
        return value;
    }

    /**
     * Gets string value from cursor.
     */
    protected String getCursorString(Cursor cursor, String column) {
        // A missing column yields null.
        return getCursorString(cursor, column, null);
    }

    /**
     * Gets string value from cursor.
     */
    protected String getCursorString(Cursor cursor, String column, String defaultValue) {
        String value = defaultValue;
        int index = cursor.getColumnIndex(column);
        // A negative index means the column is absent, so the default is kept.
        if (index >= 0) {
            value = cursor.getString(index);
        }
        return value;
    }
}
