/*
 * Records one user-behavior node by copying sixteen fixed keys from the data dictionary, each
 * through stringValue, into the table dc_userBehavior_node, plus dc_create_time. It extends the
 * JSON-based parent directly rather than the per-type one. Its inherited update therefore writes
 * to dc_raw, with type, subtype and a JSON data column, not to this table.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WADataCollectorSqliteUserBehaviorNode extends WADataCollectorSqliteBase {
    private static transient IpChange $ipChange;
    private static String TABLE_NAME = "dc_userBehavior_node";

    static {
        ReportUtil.addClassCallTime(1699190671);
    }

    public WADataCollectorSqliteUserBehaviorNode() {
    }

    /**
     * Returns -2 without data, -3 without a database, and otherwise the insert's result;
     * dictionary keys other than the sixteen named are dropped.
     */
    public long save() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164086")) {
            return ((Long) ipChange.ipc$dispatch("164086", new Object[]{this})).longValue();
        }
        if (this.data == null) {
            return -2;
        }
        if (WADataCollectorSqliteBase.getDB() == null) {
            return -3;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("sessionId", this.stringValue(this.data.dataDict.get("sessionId")));
        contentValues.put("bizId", this.stringValue(this.data.dataDict.get("bizId")));
        contentValues.put("scene", this.stringValue(this.data.dataDict.get("scene")));
        // createTime and updateTime are copied as the record supplies them, while dc_create_time
        // below comes from the device clock at insert.
        contentValues.put("createTime", this.stringValue(this.data.dataDict.get("createTime")));
        contentValues.put("updateTime", this.stringValue(this.data.dataDict.get("updateTime")));
        contentValues.put("userId", this.stringValue(this.data.dataDict.get("userId")));
        contentValues.put("actionType", this.stringValue(this.data.dataDict.get("actionType")));
        contentValues.put("actionName", this.stringValue(this.data.dataDict.get("actionName")));
        contentValues.put("actionDuration", this.stringValue(this.data.dataDict.get("actionDuration")));
        contentValues.put("actionArgs", this.stringValue(this.data.dataDict.get("actionArgs")));
        contentValues.put("bizArgs", this.stringValue(this.data.dataDict.get("bizArgs")));
        contentValues.put("isFirstEnter", this.stringValue(this.data.dataDict.get("isFirstEnter")));
        contentValues.put("fromScene", this.stringValue(this.data.dataDict.get("fromScene")));
        contentValues.put("toScene", this.stringValue(this.data.dataDict.get("toScene")));
        // Milliseconds since the epoch from System.currentTimeMillis, so it marks when the row was
        // written, not when the action happened.
        contentValues.put("dc_create_time", System.currentTimeMillis());
        contentValues.put("reserve1", this.stringValue(this.data.dataDict.get("reserve1")));
        contentValues.put("reserve2", this.stringValue(this.data.dataDict.get("reserve2")));
        return WADataCollectorSqliteBase.getDB().insertWithOnConflict(TABLE_NAME, "", contentValues, 0);
    }
}
