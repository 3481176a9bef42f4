/* Stand-in for the encrypted-database SDK (alidatabasees): a database over the platform SQLite. The encryption key is kept but not applied; the file is plain SQLite. */
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PreparedStatement {
    protected final SQLiteDatabase db;
    protected final String sql;

    PreparedStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** The rows of the query, or null when it fails. */
    public ResultSet executeQuery() {
        try {
            return new ResultSet(db.rawQuery(sql, null));
        } catch (RuntimeException e) {
            Log.e("alidatabasees", "query failed: " + sql, e);
            return null;
        }
    }

    /** The number of rows changed, or null when the statement fails. */
    public Integer executeUpdate() {
        try {
            db.execSQL(sql);
            android.database.Cursor c = db.rawQuery("SELECT changes()", null);
            try {
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                c.close();
            }
        } catch (RuntimeException e) {
            Log.e("alidatabasees", "update failed: " + sql, e);
            return null;
        }
    }
}
