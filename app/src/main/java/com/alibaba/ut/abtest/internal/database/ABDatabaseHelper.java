package com.alibaba.ut.abtest.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.ut.abtest.internal.debug.DebugDao;

/** Opens the A/B test module's database and makes its tables. */
public class ABDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ut_abtest.db";
    private static final int DATABASE_VERSION = 1;

    public ABDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            DebugDao.createTable(db, true);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the A/B test tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            DebugDao.dropTable(db, true);
        } catch (Exception e) {
            throw new IllegalStateException("cannot drop the A/B test tables", e);
        }
        onCreate(db);
    }
}
