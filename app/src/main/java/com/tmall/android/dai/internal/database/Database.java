package com.tmall.android.dai.internal.database;

import android.content.ContentValues;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

/**
 * A DAI database as its DAOs use it: table-level insert, update, delete and query over the
 * SQLiteDatabase of its open helper.
 */
public class Database {
    private final SQLiteOpenHelper helper;

    public Database(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return helper.getDatabase();
    }

    /** conflictAlgorithm is one of SQLiteDatabase's CONFLICT_* values. */
    public long insert(String table, ContentValues values, int conflictAlgorithm) {
        return getSQLiteDatabase().insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getSQLiteDatabase().updateWithOnConflict(table, values, whereClause, whereArgs,
                SQLiteDatabase.CONFLICT_NONE);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getSQLiteDatabase().delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String limit, String orderBy,
                        String[] selectionArgs) {
        return getSQLiteDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public Cursor query(String sql, String[] selectionArgs) {
        return getSQLiteDatabase().rawQuery(sql, selectionArgs);
    }
}
