/*
 * Represents one user-behaviour record, stored as a row of the dc_userBehavior_node table. save()
 * copies the fields into a map and commits it through DataCollectorAdapter, taking back the new
 * row id as seqId and an optional bx_seq_id. update() rewrites that row, so it only works after a
 * save that set seqId. The static query methods build SQL over the same table through
 * NodeStoreHelper and rebuild each node by column position in getUserActionNodeWithCursor.
 * uploadSave and uploadUpdate send a field map as a TBS event when the upload switch is on.
 */
package com.taobao.android.behavix.node;

import android.content.ContentValues;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

/**
 * UserActionNode 用户行为节点，保存了用户一个节点行为，保存项由DataCollector来保存
 */
public class UserActionNode {

    private static final String TAG = "UserActionNode";

    /**
     * Row id, -1 until save() gets a positive insertedId or the node is read back from column 0;
     * update() refuses to run while it is negative.
     */
    public long seqId = -1;
    /**
     * Changed only by save() when bx_seq_id is a positive Long; used to build the second where
     * clause in update(), and stays -1 on nodes read by getUserActionNodeWithCursor.
     */
    public long seqIdBX = -1;
    public String sessionId = "";
    public String bizId = "";
    public String scene = "";
    public long createTime = 0;
    public long updateTime = 0;
    public String userId = "";
    public String actionType = "";
    public String actionName = "";
    public long actionDuration = 0;
    public String actionArgs;
    public String bizArgs;
    public String fromScene = "";
    public String toScene = "";
    public String reserve2 = "";
    /**
     * Null until the first save(), then rebuilt on every save; getSaveMap may return null and
     * uploadSave does nothing while it is null.
     */
    private Map<String, Object> saveMap;
    /**
     * Wrapped with Collections.synchronizedMap, so each single put or get is synchronized, and
     * none of the save, update or upload methods write its entries.
     */
    private Map<String, Object> tempMap = Collections.synchronizedMap(new HashMap<String, Object>());
    public JSONObject actionArgsJSON;
    /**
     * When non-empty, update() writes this map serialized as bizArgs in place of the bizArgs
     * string; save() does not read it.
     */
    public Map<String, String> bizArgKVMap = new HashMap<>();
    public Map<String, Object> bizArgKVObjectMap = null;
    public boolean isFirstEnter = false;

    public long save() {
        // userId is overwritten from GlobalBehaviX on every save, so a value assigned to the field
        // beforehand is discarded.
        userId = GlobalBehaviX.userId;
        this.saveMap = Collections.synchronizedMap(new HashMap<String, Object>());
        saveMap.put("sessionId", UserActionUtils.stringNotNull(sessionId));
        saveMap.put("bizId", UserActionUtils.stringNotNull(bizId));
        saveMap.put("scene", UserActionUtils.stringNotNull(scene));
        saveMap.put("createTime", createTime);
        saveMap.put("updateTime", updateTime);
        saveMap.put("userId", UserActionUtils.stringNotNull(userId));
        saveMap.put("actionType", UserActionUtils.stringNotNull(actionType));
        saveMap.put("actionName", UserActionUtils.stringNotNull(actionName));
        saveMap.put("actionDuration", actionDuration);
        saveMap.put("actionArgs", UserActionUtils.stringNotNull(actionArgs));
        saveMap.put("bizArgs", UserActionUtils.stringNotNull(bizArgs));
        saveMap.put("isFirstEnter", isFirstEnter ? 1 : 0);
        saveMap.put("fromScene", UserActionUtils.stringNotNull(fromScene));
        saveMap.put("toScene", UserActionUtils.stringNotNull(toScene));
        saveMap.put("reserve2", UserActionUtils.stringNotNull(reserve2));
        // The map is filled before this check, so on SDK levels below 21 getSaveMap and uploadSave
        // still see the data even though nothing is committed and -1 is returned.
        if (Build.VERSION.SDK_INT < 21) {
            return -1;
        }
        // The createTime value is passed as a string, and the returned map is expected to carry
        // insertedId and bx_seq_id.
        Map<String, Object> resultMap = DataCollectorAdapter.getInstance().commit("userBehavior", "node", createTime + "", saveMap);
        Object insertedId = resultMap.get("insertedId");
        Object bx_seq_id = resultMap.get("bx_seq_id");
        // bx_seq_id is handled before insertedId, so seqIdBX can be set even when the save itself
        // is then reported as failed.
        if (bx_seq_id instanceof  Long) {
            long seqIdBX = (long) bx_seq_id;
            if (seqIdBX > 0) {
                this.seqIdBX = seqIdBX;
            }
        }

        // Only a Long is accepted: a result of {insertedId: 42L} sets seqId to 42 and returns 42,
        // while an Integer 42, a missing key or 0 falls through to the error record and -1.
        if (insertedId instanceof Long) {
            long seqId = (long) insertedId;
            if (seqId > 0) {
                this.seqId = seqId;
                // seqId enters saveMap only on success, so a later uploadSave payload carries the
                // row id.
                saveMap.put("seqId", this.seqId);
                return seqId;
            }
        }
        BehaviXMonitor.recordSaveError("node_save", this.scene, this.actionType, this.actionName, resultMap, saveMap);
        TLog.loge("behavix_track", TAG, "save fail");
        return -1;
    }


    public Map<String, Object> getSaveMap(){
        return saveMap;
    }

    /**
     * 更新UserActionNode
     */
    public int update() {
        // Rewrites the row saved earlier with all current field values and returns the affected
        // row count, or -1 when there was no save, the SDK level is below 21, or no row was
        // affected.
        if (seqId < 0) {
            TLog.loge("behavix_track", TAG, "no save so update fail");
            return -1;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("sessionId", UserActionUtils.stringNotNull(sessionId));
        values.put("bizId", UserActionUtils.stringNotNull(bizId));
        values.put("scene", UserActionUtils.stringNotNull(scene));
        values.put("createTime", createTime);
        values.put("updateTime", updateTime);
        values.put("userId", UserActionUtils.stringNotNull(userId));
        values.put("actionType", UserActionUtils.stringNotNull(actionType));
        values.put("actionName", UserActionUtils.stringNotNull(actionName));
        values.put("actionDuration", actionDuration);
        values.put("actionArgs", UserActionUtils.stringNotNull(actionArgs));
        if (bizArgKVMap != null && bizArgKVMap.size() > 0) {
            // Single quotes are doubled in bizArgs, the SQL string-literal escape, on both
            // branches.
            values.put("bizArgs", UserActionUtils.stringNotNull(UserActionUtils.convertMapToKVSString(bizArgKVMap)).replace("'", "''"));
        } else {
            values.put("bizArgs", UserActionUtils.stringNotNull(bizArgs).replace("'", "''"));
        }
        values.put("isFirstEnter", isFirstEnter ? 1 : 0);
        values.put("fromScene", UserActionUtils.stringNotNull(fromScene));
        values.put("toScene", UserActionUtils.stringNotNull(toScene));
        values.put("reserve2", UserActionUtils.stringNotNull(reserve2));
        // Both clauses are built by concatenating the long ids, for example "seqId=42", and are
        // passed together to updateWithOnConflict.
        String where = "seqId=" + seqId;
        String where2 = "seqId=" + seqIdBX;
        int affect = DataCollectorAdapter.getInstance().updateWithOnConflict("dc_userBehavior_node", values, where, where2, null, 0);

        if (affect > 0) {
            values.put("seqId", seqId);
            return affect;
        } else {
            BehaviXMonitor.recordSaveError("node_save", this.scene, this.actionType, this.actionName, null, "write_database_error", "update node error");
            TLog.loge("behavix_track", TAG, "update fail");
            return -1;
        }
    }

    /**
     * Built fresh from the current field values on each call and includes seqId, unlike saveMap,
     * which reflects the state at the last save.
     */
    private HashMap<String, Object> makeUpdateCurrentMap() {
        HashMap<String, Object> currentSaveMap = new HashMap<>();
        currentSaveMap.put("sessionId", UserActionUtils.stringNotNull(sessionId));
        currentSaveMap.put("bizId", UserActionUtils.stringNotNull(bizId));
        currentSaveMap.put("scene", UserActionUtils.stringNotNull(scene));
        currentSaveMap.put("createTime", createTime);
        currentSaveMap.put("updateTime", updateTime);
        currentSaveMap.put("userId", UserActionUtils.stringNotNull(userId));
        currentSaveMap.put("actionType", UserActionUtils.stringNotNull(actionType));
        currentSaveMap.put("actionName", UserActionUtils.stringNotNull(actionName));
        currentSaveMap.put("actionDuration", actionDuration);
        currentSaveMap.put("actionArgs", UserActionUtils.stringNotNull(actionArgs));
        currentSaveMap.put("bizArgs", UserActionUtils.stringNotNull(bizArgs));
        currentSaveMap.put("isFirstEnter", isFirstEnter ? 1 : 0);
        currentSaveMap.put("fromScene", UserActionUtils.stringNotNull(fromScene));
        currentSaveMap.put("toScene", UserActionUtils.stringNotNull(toScene));
        currentSaveMap.put("seqId", seqId);
        currentSaveMap.put("reserve2", reserve2);
        return currentSaveMap;
    }

    /**
     * Sends the node's current state as event 19999 "upload_node_update", with the map serialized
     * to JSON in a single "user_action_args=" argument.
     */
    public void uploadUpdate() {
        HashMap currentSaveMap = makeUpdateCurrentMap();
        if (BehaviXSwitch.isEnableUserActionUpload() && currentSaveMap != null) {
            TBS.Ext.commitEvent("User_Action", 19999, "upload_node_update", null, null, new String[]{"user_action_args=" + JSON.toJSONString(currentSaveMap)});
        }
    }

    public void uploadSave() {
        // Sends the map captured by the last save(), not the current field values.
        if (BehaviXSwitch.isEnableUserActionUpload() && saveMap != null) {
            TBS.Ext.commitEvent("User_Action", 19999, "upload_node_save", null, null, new String[]{"user_action_args=" + JSON.toJSONString(saveMap)});
        }
    }

    /**
     * 获取最近的一个用户行为节点
     */
    public static UserActionNode getLatestNode(Map<String, String> queryMap) {
        // Asks for one row, which getLatestNodes orders by seqId descending, so this is the
        // matching node with the highest seqId, or null when none match or the query fails.
        ArrayList<UserActionNode> nodeList = getLatestNodes(queryMap, 1);
        if (nodeList != null && nodeList.size() >= 1) {
            return nodeList.get(0);
        }
        return null;
    }

    /**
     * 根据场景获取最近的PV节点
     */
    public static UserActionNode getLatestPVNode(String scene, String sessionId) {
        HashMap<String, String> queryMap = new HashMap<>();
        // An empty scene or sessionId is left out of the filter, which widens the search instead
        // of matching empty columns; actionType is always fixed to "pv".
        if (!TextUtils.isEmpty(scene)) {
            queryMap.put("scene", scene);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            queryMap.put("sessionId", sessionId);
        }
        queryMap.put("actionType", "pv");
        ArrayList<UserActionNode> nodeList = getLatestNodes(queryMap, 1);
        if (nodeList != null && nodeList.size() >= 1) {
            return nodeList.get(0);
        }
        return null;
    }

    public static UserActionNode getNodeBySeqId(String seqId) {
        // Bound as a query parameter, unlike getLatestNodes, and this method has no catch block,
        // so exceptions from the query reach the caller.
        String sql = "select * from dc_userBehavior_node where seqId=?";
        String[] args = {seqId};
        SQLiteDatabase database = NodeStoreHelper.getSqLiteDatabase();
        Cursor cursor = null;
        if (null == database) {
            TLog.loge("behavix_track", TAG, "getNodeBySeqId sqLiteDatabase null");
            return null;
        }
        cursor = database.rawQuery(sql, args);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        // Advances onto the first result row before columns are read; if several rows match, only
        // the first is returned.
        cursor.moveToNext();
        UserActionNode userActionNode = getUserActionNodeWithCursor(cursor);
        cursor.close();
        return userActionNode;
    }

    /**
     * 获取最近的某类用户行为节点
     */
    public static ArrayList<UserActionNode> getLatestNodes(Map<String, String> queryMap) {
        // A count of -1 skips both the ordering and the limit, so every matching row is returned
        // in database order.
        return getLatestNodes(queryMap, -1);
    }

    /**
     * 获取最近的某类用户行为节点
     */
    public static ArrayList<UserActionNode> getLatestNodes(Map<String, String> queryMap, int count) {
        // A createTime of -1 adds no time filter.
        return getLatestNodes(queryMap, count, -1);
    }

    /**
     * 获取最近的某类用户行为节点
     */
    public static ArrayList<UserActionNode> getLatestNodes(Map<String, String> queryMap, int count, long createTime) {
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("select * from dc_userBehavior_node ");
            // The where-and fragment is expected to start with its own "where", because " where "
            // is added here only when it comes back empty.
            String whereAnd = UserActionUtils.getWhereAndString(queryMap, true);
            builder.append(whereAnd);
            // Example: queryMap {actionType:pv}, count 1, createTime 1000 gives "select * from
            // dc_userBehavior_node" plus the fragment plus " and createTime>=1000 order by seqId
            // DESC limit 0,1".
            if (createTime >= 0) {
                if (TextUtils.isEmpty(whereAnd)) {
                    builder.append(" where ");
                } else {
                    builder.append(" and ");
                }
                builder.append(" createTime>=").append(createTime).append(" ");
            }
            // Ordering is only added together with the limit, so a count of 0 or less returns rows
            // unordered.
            if (count > 0) {
                builder.append(" order by seqId DESC limit 0,").append(count);
            }
            String sql = builder.toString();
            SQLiteDatabase database = NodeStoreHelper.getSqLiteDatabase();
            if (null == database) {
                TLog.loge("behavix_track", TAG, "getLatestNodes sqLiteDatabase null");
                return null;
            }
            cursor = database.rawQuery(sql, null);
            // No rows gives null rather than an empty list, as do a missing database and any
            // exception, so callers must check for null.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }
            ArrayList<UserActionNode> nodes = new ArrayList<>();
            while (cursor.moveToNext()) {
                UserActionNode u = getUserActionNodeWithCursor(cursor);
                nodes.add(u);
            }
            cursor.close();
            return nodes;
        } catch (Exception e) {
            TLog.loge("behavix_track", TAG, "getLatestNodes Exception" + e.getMessage());
            // The cursor may still be null if the exception came before rawQuery, hence the check
            // before closing.
            if (cursor != null) {
                cursor.close();
            }
            BehaviXMonitor.recordThrowable("getLatestNodesException", null, null, e);
        }
        return null;
    }

    /**
     * Reads by column position, so it depends on the table's column order: 0 seqId through 14
     * toScene, then 16 reserve2; column 15 is not read.
     */
    public static UserActionNode getUserActionNodeWithCursor(Cursor cursor) {
        UserActionNode userActionNode = new UserActionNode();
        userActionNode.seqId = cursor.getLong(0);
        userActionNode.sessionId = cursor.getString(1);
        userActionNode.bizId = cursor.getString(2);
        userActionNode.scene = cursor.getString(3);

        try {
            // Times are read as strings and parsed; empty values leave 0, and a parse failure is
            // recorded and leaves whichever of the two was not yet set at 0.
            String createTimeStr = cursor.getString(4);
            String updateTimeStr = cursor.getString(5);
            if (!TextUtils.isEmpty(createTimeStr)) {
                userActionNode.createTime = Long.parseLong(createTimeStr);
            }
            if (!TextUtils.isEmpty(updateTimeStr)) {
                userActionNode.updateTime = Long.parseLong(updateTimeStr);
            }
        } catch (Exception e) {
            BehaviXMonitor.recordThrowable("getUserActionNodeWithCursor", null, null, e);
        }
        userActionNode.userId = cursor.getString(6);
        userActionNode.actionType = cursor.getString(7);
        userActionNode.actionName = cursor.getString(8);
        userActionNode.actionDuration = cursor.getLong(9);
        userActionNode.actionArgs = cursor.getString(10);
        userActionNode.bizArgs = cursor.getString(11);
        // Only a stored 1 gives true; 0, null-as-0 or any other number gives false.
        userActionNode.isFirstEnter = cursor.getInt(12) == 1 ? true : false;
        userActionNode.fromScene = cursor.getString(13);
        userActionNode.toScene = cursor.getString(14);
        userActionNode.reserve2 =  cursor.getString(16);
        return userActionNode;
    }

    public static void outPutLog(String tag, UserActionNode userActionNode, long currentTime) {
    }

    /**
     * Returns the live synchronized map, so iterating it needs a synchronized block on the
     * returned map, as Collections.synchronizedMap requires.
     */
    public Map<String, Object> getTempMap() {
        return tempMap;
    }

    public void putTempMapKV(String key, Object value) {
        if (tempMap != null) {
            tempMap.put(key, value);
        }
    }

    public Object getTempMapKV(String key) {
        if (tempMap != null) {
            return tempMap.get(key);
        }
        return null;
    }
}
