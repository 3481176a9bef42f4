package com.alibaba.sdk.android.httpdns.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The DNS records kept in a local SQLite table, one row per host and network. */
public class RecordDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "httpdns_records.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "host";
    private static final String COL_HOST = "host";
    private static final String COL_NETWORK = "network";

    public RecordDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COL_HOST + " TEXT, " + COL_NETWORK
                + " TEXT, PRIMARY KEY (" + COL_HOST + ", " + COL_NETWORK + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public List<DnsRecord> getRecords() {
        List<DnsRecord> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COL_HOST, COL_NETWORK}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DnsRecord record = new DnsRecord();
                record.host = cursor.getString(0);
                record.network = cursor.getString(1);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public void insert(DnsRecord record) {
        ContentValues values = new ContentValues();
        values.put(COL_HOST, record.host);
        values.put(COL_NETWORK, record.network);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String host, String network) {
        getWritableDatabase().delete(TABLE, COL_HOST + " = ? AND " + COL_NETWORK + " = ?", new String[]{host, network});
    }
}
