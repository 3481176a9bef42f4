/*
 * Writes one user-behavior node row into the dc_userBehavior_node table from the collected data
 * dictionary. The row holds an action with its session, scene transition, timing and arguments. As
 * in the edge collector, save returns -2 without data, -3 without a database, and otherwise the
 * insert result.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class BXDataCollectorSqliteUserBehaviorNode extends BXDataCollectorSqliteBase {
    private static String TABLE_NAME = "dc_userBehavior_node";

    @Override
    public long save() {
        // Data is checked before getDB, so a missing payload is reported as -2 without touching
        // the database.
        if (data == null) {
            return -2L;
        }
        SQLiteDatabase db = getDB();
        if (db == null) {
            return -3L;
        }

        ContentValues values = new ContentValues();

        // Each column reads the dataDict key of the same name through stringValue, so createTime
        // and updateTime are stored in their string form.
        values.put("sessionId", stringValue(data.dataDict.get("sessionId")));

        values.put("bizId", stringValue(data.dataDict.get("bizId")));
        values.put("scene", stringValue(data.dataDict.get("scene")));
        values.put("createTime", stringValue(data.dataDict.get("createTime")));
        values.put("updateTime", stringValue(data.dataDict.get("updateTime")));
        values.put("userId", stringValue(data.dataDict.get("userId")));
        values.put("actionType", stringValue(data.dataDict.get("actionType")));
        values.put("actionName", stringValue(data.dataDict.get("actionName")));
        values.put("actionDuration", stringValue(data.dataDict.get("actionDuration")));
        values.put("actionArgs", stringValue(data.dataDict.get("actionArgs")));
        values.put("bizArgs", stringValue(data.dataDict.get("bizArgs")));
        values.put("isFirstEnter", stringValue(data.dataDict.get("isFirstEnter")));
        values.put("fromScene", stringValue(data.dataDict.get("fromScene")));

        values.put("toScene", stringValue(data.dataDict.get("toScene")));

        // The local insert time in epoch milliseconds, kept apart from the createTime supplied in
        // the data.
        values.put("dc_create_time", System.currentTimeMillis());

        // reserve1 and reserve2 are copied through like any other key.
        values.put("reserve1", stringValue(data.dataDict.get("reserve1")));
        values.put("reserve2", stringValue(data.dataDict.get("reserve2")));

        return db.insertWithOnConflict(TABLE_NAME, "", values, SQLiteDatabase.CONFLICT_NONE);
    }
}
