package com.alibaba.ut.abtest.internal.debug;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.ut.abtest.internal.database.ABDataObject;

/** A row of the "debugs" table: a debug key an owner turned on, until it expires. */
public class DebugDO extends ABDataObject {

    public String debugKey;
    public long expiredTime;
    public String ownerId;
    public long createTime;
    public long modifiedTime;

    public DebugDO() {
    }

    public DebugDO(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("id"));
        debugKey = cursor.getString(cursor.getColumnIndex("debug_key"));
        expiredTime = cursor.getLong(cursor.getColumnIndex("expired_time"));
        ownerId = cursor.getString(cursor.getColumnIndex("owner_id"));
        createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        modifiedTime = cursor.getLong(cursor.getColumnIndex("modified_time"));
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (id > 0) {
            values.put("id", id);
        }
        values.put("debug_key", debugKey);
        values.put("expired_time", expiredTime);
        values.put("owner_id", ownerId);
        values.put("create_time", createTime);
        values.put("modified_time", modifiedTime);
        return values;
    }
}
