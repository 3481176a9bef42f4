/*
 * Writes one user-behavior edge row, linking a left and a right action node, into the
 * dc_userBehavior_edge table from the collected data dictionary. save returns -2 when there is no
 * data and -3 when getDB yields no database; otherwise it returns the result of the insert.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class BXDataCollectorSqliteUserBehaviorEdge extends BXDataCollectorSqliteCustomBase {
    private static String TABLE_NAME = "dc_userBehavior_edge";

    @Override
    public long save() {
        if (data == null) {
            return -2L;
        }
        SQLiteDatabase db = getDB();
        if (db == null) {
            return -3L;
        }

        ContentValues values = new ContentValues();
        // Each column is filled through stringValue from the dataDict key of the same name.
        values.put("leftNode", stringValue(data.dataDict.get("leftNode")));
        values.put("rightNode", stringValue(data.dataDict.get("rightNode")));
        values.put("leftActionType", stringValue(data.dataDict.get("leftActionType")));
        values.put("leftActionName", stringValue(data.dataDict.get("leftActionName")));
        values.put("rightActionType", stringValue(data.dataDict.get("rightActionType")));
        values.put("rightActionName", stringValue(data.dataDict.get("rightActionName")));
        values.put("args", stringValue(data.dataDict.get("args")));
        // The insert time in epoch milliseconds is used here, not a time taken from the data.
        values.put("dc_create_time", System.currentTimeMillis());

        // The insert result is returned to the caller unchanged.
        return db.insertWithOnConflict(TABLE_NAME, "", values, SQLiteDatabase.CONFLICT_NONE);
    }
}
