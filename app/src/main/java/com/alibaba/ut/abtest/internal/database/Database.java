/*
 * Wraps one SQLite database opened through the helper on each call, writable for insert, update
 * and delete and readable for queries, and passes each call on to SQLiteDatabase; the batch insert
 * puts all its rows in one transaction.
 */
package com.alibaba.ut.abtest.internal.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Table operations over one SQLite database, opened through the given helper.
 */
public class Database {
    private final SQLiteOpenHelper helper;

    public Database(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public long insert(String table, ContentValues values, int conflictAlgorithm) {
        return helper.getWritableDatabase().insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    /** Inserts all rows in one transaction; the ids of the new rows, -1 for a failed one. */
    public long[] insertInTx(String table, int conflictAlgorithm, List<ContentValues> values) {
        long[] ids = new long[values.size()];
        SQLiteDatabase db = helper.getWritableDatabase();
        // If any insert throws, setTransactionSuccessful is skipped, so endTransaction in finally
        // rolls back every row of the batch and the exception reaches the caller; an empty list
        // commits an empty transaction and returns an empty array.
        db.beginTransaction();
        try {
            for (int i = 0; i < ids.length; i++) {
                ids[i] = db.insertWithOnConflict(table, null, values.get(i), conflictAlgorithm);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ids;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public Cursor query(String sql, String[] selectionArgs) {
        return helper.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * The argument order differs from SQLiteDatabase.query: limit comes before orderBy,
     * selectionArgs comes last, and no grouping is passed.
     */
    public Cursor query(String table, String[] columns, String selection, String limit, String orderBy,
                        String[] selectionArgs) {
        return helper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy,
                limit);
    }
}
