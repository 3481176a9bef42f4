package com.lorradex.os;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorradex.database.DatabaseHelper;

/**
 * Table operations on the SDK's database, which DatabaseHelper opens (and reopens when closed)
 * with the application context of the first call. Errors from SQLite reach the caller.
 */
public class DbHelper {

    private static volatile DatabaseHelper helper;

    private static SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            synchronized (DbHelper.class) {
                if (helper == null) {
                    helper = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return helper.getConnection().getDatabase();
    }

    // Runs the given CREATE statement; the table name is the one the statement creates.
    public static void createTableIfNeeded(Context context, String createSql, String table) {
        getDatabase(context).execSQL(createSql);
    }

    public static long insert(Context context, String table, ContentValues values) {
        return getDatabase(context).insert(table, null, values);
    }

    public static int update(Context context, String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase(context).update(table, values, whereClause, whereArgs);
    }

    public static Cursor query(Context context, String table, String[] columns, String selection, String[] selectionArgs,
                               String groupBy, String having, String orderBy) {
        return getDatabase(context).query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static int delete(Context context, String table, String whereClause, String[] whereArgs) {
        return getDatabase(context).delete(table, whereClause, whereArgs);
    }
}
