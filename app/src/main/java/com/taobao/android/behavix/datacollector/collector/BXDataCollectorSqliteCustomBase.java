/*
 * Inserts the current record into a per-type table, writing each data entry as a string column,
 * while update still returns -1.
 */
package com.taobao.android.behavix.datacollector.collector;

import android.content.ContentValues;

public class BXDataCollectorSqliteCustomBase  extends BXDataCollectorSqliteBase {

    /**
     * A type of click with subType 3 gives the table name dc_click_3.
     */
    protected String getTableName() {
        return "dc_" + data.type + "_" + data.subType;
    }

    /**
     * Returns -2 when there is no data and -3 when there is no database; otherwise it returns the
     * insert result. Checking data first keeps getTableName from reading a null record.
     */
    public long save() {
        if (data == null) {
            return -2 ;
        }
        if (getDB() == null) {
            return -3;
        }
        ContentValues cv = new ContentValues();
        for (String key : data.dataDict.keySet()) {
            cv.put(key, stringValue(data.dataDict.get(key)));
        }
        return getDB().insertWithOnConflict(getTableName(), "", cv, 0);
    }

    public long update(){
        return -1 ;
    }
}
