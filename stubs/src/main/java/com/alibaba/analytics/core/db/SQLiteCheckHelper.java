/* Stand-in for the analytics SDK: checks its local database file and deletes it when SQLite finds it damaged. */
package com.alibaba.analytics.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class SQLiteCheckHelper {
    private final Context context;
    private final String dbName;

    public SQLiteCheckHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public void checkIntegrity() {
        if (context == null) {
            return;
        }
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            return;
        }
        boolean ok = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("PRAGMA integrity_check", null);
            ok = cursor.moveToFirst() && "ok".equalsIgnoreCase(cursor.getString(0));
        } catch (Exception e) {
            Log.w("SQLiteCheckHelper", "checkIntegrity " + dbName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        if (!ok) {
            SQLiteDatabase.deleteDatabase(file);
        }
    }
}
