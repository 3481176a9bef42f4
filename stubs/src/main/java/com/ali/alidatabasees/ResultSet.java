/* Stand-in for the encrypted-database SDK (alidatabasees): a database over the platform SQLite. The encryption key is kept but not applied; the file is plain SQLite. */
package com.ali.alidatabasees;

import android.database.Cursor;

public class ResultSet {
    private final Cursor cursor;

    ResultSet(Cursor cursor) {
        this.cursor = cursor;
    }

    /** Moves to the next row; false past the last one (the rows are closed then). */
    public boolean next() {
        boolean more = cursor.moveToNext();
        if (!more) {
            cursor.close();
        }
        return more;
    }

    private int column(String name) {
        int i = cursor.getColumnIndex(name);
        if (i < 0) {
            throw new IllegalArgumentException("no column " + name);
        }
        return i;
    }

    public int getInt(String column) {
        return cursor.getInt(column(column));
    }

    public long getLong(String column) {
        return cursor.getLong(column(column));
    }

    public double getDouble(String column) {
        return cursor.getDouble(column(column));
    }

    public String getString(String column) {
        return cursor.getString(column(column));
    }

    public void close() {
        cursor.close();
    }
}
