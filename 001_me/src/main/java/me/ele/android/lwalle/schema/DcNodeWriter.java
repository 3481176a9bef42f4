/*
 * Turns one event JSON object into a ContentValues row and inserts it into the table that
 * NodeTypeMapper picks for the event's nodeType. Common fields are always written, and scroll or
 * expose fields are added according to the node kind. Every failure path returns -1 instead of
 * throwing. A shared atomic counter of successful inserts limits the success log across all
 * callers and threads.
 */
package me.ele.android.lwalle.schema;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lwalle.util.WalleLog;

/**
 * 行为数据入库写入器。
 * <p>
 * 把 event JSON 中的字段 put 到 {@link ContentValues}，经 {@link DcNodeSql} 写入 nodeType 对应的表。
 * 插入失败打告警日志，首次成功及每写 {@link #LOG_EVERY} 行打一次日志。
 */
public final class DcNodeWriter {

    private DcNodeWriter() {
    }

    private static final String TAG = "DcNodeWriter";
    /**
     * With a value of 50, success is logged when the running total is 1, 50, 100, 150 and so on.
     */
    private static final int LOG_EVERY = 50;
    /**
     * Counts only successful inserts, across all calls and threads, and is never reset.
     */
    private static final AtomicInteger insertCount = new AtomicInteger();

    /**
     * Returns the value from DcNodeSql.insertValues. Returns -1 when the event is null, the
     * nodeType maps to no table, the insert reports a negative result, or any step throws.
     */
    static long write(JSONObject event) {
        if (event == null) {
            return -1;
        }
        // fastjson's getIntValue gives 0 for a missing key, so an event without nodeType is looked
        // up as nodeType 0.
        int nodeType = event.getIntValue("nodeType");
        String table = NodeTypeMapper.tableFor(nodeType);
        if (table == null) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            putCommonFields(values, event);
            // 1：滚动类节点，2：曝光类节点
            switch (NodeTypeMapper.kindOf(nodeType)) {
                case 1:
                    putScrollFields(values, event);
                    break;
                case 2:
                    putExposeFields(values, event);
                    break;
                // Any other kind is inserted with only the common fields.
                default:
                    break;
            }
            return insertRow(table, values);
        } catch (Throwable t) {
            WalleLog.warnThrowableMessage(TAG, t, "write failed, table=" + table);
            return -1;
        }
    }

    private static long insertRow(String table, ContentValues values) {
        int ret = DcNodeSql.insertValues(table, values);
        // A negative result counts as failure and does not advance insertCount.
        if (ret < 0) {
            WalleLog.warnFormat(TAG, "insert failed, table=%s, ret=%d", table, ret);
            return -1;
        }
        int total = insertCount.incrementAndGet();
        if (total == 1 || total % LOG_EVERY == 0) {
            WalleLog.infoFormat(TAG, "insert ok, table=%s, ret=%d, total=%d", table, ret, total);
        }
        return ret;
    }

    private static void putCommonFields(ContentValues values, JSONObject event) {
        values.put("sessionId", event.getString("sessionId"));
        values.put("bizId", event.getString("bizId"));
        values.put("scene", event.getString("scene"));
        // For absent keys, getLongValue and getIntValue store 0 while getString stores null, so a
        // missing number and a missing string look different in the row.
        values.put("createTime", event.getLongValue("createTime"));
        values.put("updateTime", event.getLongValue("updateTime"));
        values.put("userId", event.getString("userId"));
        values.put("actionType", event.getString("actionType"));
        values.put("actionName", event.getString("actionName"));
        values.put("actionDuration", event.getLongValue("actionDuration"));
        values.put("actionArgs", event.getString("actionArgs"));
        values.put("bizArgs", event.getString("bizArgs"));
        values.put("isFirstEnter", event.getIntValue("isFirstEnter"));
        values.put("fromScene", event.getString("fromScene"));
        values.put("toScene", event.getString("toScene"));
        values.put("reserve1", event.getString("reserve1"));
        values.put("reserve2", event.getString("reserve2"));
        values.put("periodSessionId", event.getString("periodSessionId"));
        // The column bizArgKVS is filled from the JSON key bizArgKVSStr; the two names differ.
        values.put("bizArgKVS", event.getString("bizArgKVSStr"));
        // Uses the device clock at write time, whereas createTime and updateTime come from the
        // event itself.
        values.put("dc_create_time", System.currentTimeMillis());
    }

    private static void putScrollFields(ContentValues values, JSONObject event) {
        // The scroll columns come from the endTime and currentOffsetStartX/Y keys. putExposeFields
        // reads the same endTime key for exposeEndTime.
        values.put("scrollEndTime", event.getLongValue("endTime"));
        values.put("scrollSpeedX", event.getDoubleValue("currentOffsetStartX"));
        values.put("scrollSpeedY", event.getDoubleValue("currentOffsetStartY"));
    }

    private static void putExposeFields(ContentValues values, JSONObject event) {
        values.put("exposeSeries", event.getString("exposeSeries"));
        values.put("exposeEndTime", event.getLongValue("endTime"));
        values.put("stayMaxArea", event.getDoubleValue("stayMaxArea"));
        values.put("halfAreaDuration", event.getLongValue("halfAreaDuration"));
    }
}
