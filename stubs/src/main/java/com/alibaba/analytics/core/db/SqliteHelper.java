/* Stand-in for the analytics SDK: the helper that opens one of its local database files by name. */
package com.alibaba.analytics.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the named database; its tables are made by whoever writes them. */
public class SqliteHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    public SqliteHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
