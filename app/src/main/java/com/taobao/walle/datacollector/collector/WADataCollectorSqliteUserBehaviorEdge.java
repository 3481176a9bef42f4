/*
 * Records one user-behavior edge by writing seven fixed keys from the data dictionary, each
 * through stringValue, into the fixed table dc_userBehavior_edge, plus dc_create_time set to the
 * current time in milliseconds. Only save is overridden. The inherited update still targets the
 * dc_<type>_<subType> table with every dictionary key, not this fixed table.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WADataCollectorSqliteUserBehaviorEdge extends WADataCollectorSqliteCustomBase {
    private static transient IpChange $ipChange;
    private static String TABLE_NAME = "dc_userBehavior_edge";

    static {
        ReportUtil.addClassCallTime(1698912074);
    }

    public WADataCollectorSqliteUserBehaviorEdge() {
    }

    /**
     * Returns -2 without data, -3 without a database, and otherwise the insert's result;
     * dictionary keys other than the seven listed are not stored.
     */
    public long save() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164060")) {
            return ((Long) ipChange.ipc$dispatch("164060", new Object[]{this})).longValue();
        }
        if (this.data == null) {
            return -2;
        }
        if (WADataCollectorSqliteBase.getDB() == null) {
            return -3;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("leftNode", this.stringValue(this.data.dataDict.get("leftNode")));
        contentValues.put("rightNode", this.stringValue(this.data.dataDict.get("rightNode")));
        contentValues.put("leftActionType", this.stringValue(this.data.dataDict.get("leftActionType")));
        contentValues.put("leftActionName", this.stringValue(this.data.dataDict.get("leftActionName")));
        contentValues.put("rightActionType", this.stringValue(this.data.dataDict.get("rightActionType")));
        contentValues.put("rightActionName", this.stringValue(this.data.dataDict.get("rightActionName")));
        contentValues.put("args", this.stringValue(this.data.dataDict.get("args")));
        contentValues.put("dc_create_time", System.currentTimeMillis());
        return WADataCollectorSqliteBase.getDB().insertWithOnConflict(TABLE_NAME, "", contentValues, 0);
    }
}
