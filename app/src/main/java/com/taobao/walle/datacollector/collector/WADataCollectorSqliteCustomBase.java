/*
 * Stores a record in a table named after its own type and subtype, with each data dictionary key
 * used as a column name and each value passed through stringValue, instead of the parent's single
 * JSON column. save inserts one row and update rewrites matched rows. Both check data before
 * calling getTableName, which reads data and would throw on null.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WADataCollectorSqliteCustomBase extends WADataCollectorSqliteBase {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1091796626);
    }

    public WADataCollectorSqliteCustomBase() {
    }

    private String getTableName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164066")) {
            return (String) ipChange.ipc$dispatch("164066", new Object[]{this});
        }
        // For type "order" and subType "pay" this yields dc_order_pay.
        return "dc_" + this.data.type + "_" + this.data.subType;
    }

    public long save() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164076")) {
            return ((Long) ipChange.ipc$dispatch("164076", new Object[]{this})).longValue();
        }
        if (this.data == null) {
            return -2;
        }
        if (WADataCollectorSqliteBase.getDB() == null) {
            return -3;
        }
        ContentValues contentValues = new ContentValues();
        // The columns written are exactly the dictionary's keys, so the target table needs a
        // column for each one or SQLite rejects the insert.
        for (String string : this.data.dataDict.keySet()) {
            contentValues.put(string, this.stringValue(this.data.dataDict.get(string)));
        }
        return WADataCollectorSqliteBase.getDB().insertWithOnConflict(this.getTableName(), "", contentValues, 0);
    }

    /**
     * Unlike the parent, every failed check returns -1, and a null stringArray is not checked but
     * passed on to the database call.
     */
    public int update(String string, String[] stringArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164081")) {
            return ((Integer) ipChange.ipc$dispatch("164081", new Object[]{this, string, stringArray})).intValue();
        }
        if (this.data == null) {
            return -1;
        }
        if (WADataCollectorSqliteBase.getDB() == null) {
            return -1;
        }
        if (string == null) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        for (String string2 : this.data.dataDict.keySet()) {
            contentValues.put(string2, this.stringValue(this.data.dataDict.get(string2)));
        }
        return WADataCollectorSqliteBase.getDB().updateWithOnConflict(this.getTableName(), contentValues, string, stringArray, 0);
    }
}
