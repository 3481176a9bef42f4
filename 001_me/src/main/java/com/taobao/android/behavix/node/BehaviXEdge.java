/*
 * Stores and reads links ("edges") between two user-action nodes that have already been saved.
 * saveEdge writes a row through DataCollectorAdapter under "userBehavior"/"edge", keyed by the
 * nodes' seqIds, and can mirror it to a TBS upload event. getEdge and getRightNodesByLeft query
 * dc_userBehavior_edge through the database from NodeStoreHelper. getRightNodesByLeft joins to
 * dc_userBehavior_node so that it returns the right-hand nodes rather than edges. Both nodes must
 * be saved before saveEdge, because the edge stores their seqIds.
 */
package com.taobao.android.behavix.node;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

/**
 * One edge row read back by getEdge; the fields match the table columns in order.
 */
public class BehaviXEdge {

    private static final String TAG = "BehaviXEdge";
    /**
     * -1 marks an edge with no stored id; saveEdge uses the same marker for failure.
     */
    public long seqId = -1;
    public String leftNode;
    public String rightNode;
    public String leftActionType;
    public String leftActionName;
    public String rightActionType;
    public String rightActionName;
    public JSONObject args;

    /**
     * Stores an edge between two already saved nodes and returns its inserted id, or -1 on failure.
     */
    public static long saveEdge(String sceneId, String actionType, String actionName
            , UserActionNode leftNode, UserActionNode rightNode, JSONObject args) {
        long seqId = -1;

        // Each node must already carry a stored seqId (not -1), since the edge only references
        // nodes by id; the error is also reported with the scene and action for monitoring.
        if (leftNode == null || leftNode.seqId == -1L || rightNode == null || rightNode.seqId == -1L) {
            TLog.loge("behavix_track", TAG, "saveNewEdge node null");
            BehaviXMonitor.logError(sceneId, "edge_track_start_error", "saveNewEdge node null", "saveNewEdge node null", UMUserData.fromArg("scene", sceneId).putArg("actionType", actionType).putArg("actionName", actionName));
            return seqId;
        }

        // Below API 21 this returns -1 without logging or recording an error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return seqId;
        }

        HashMap<String, Object> data = new HashMap<>();
        // The numeric seqId becomes text by concatenation, so node 42 is stored as "42".
        data.put("leftNode", UserActionUtils.stringNotNull(leftNode.seqId+""));
        data.put("rightNode", UserActionUtils.stringNotNull(rightNode.seqId+""));
        data.put("leftActionType", UserActionUtils.stringNotNull(leftNode.actionType));
        data.put("leftActionName", UserActionUtils.stringNotNull(leftNode.actionName));
        data.put("rightActionType", UserActionUtils.stringNotNull(rightNode.actionType));
        data.put("rightActionName", UserActionUtils.stringNotNull(rightNode.actionName));
        data.put("args", UserActionUtils.jsonToString(args));
        // The current millisecond time is passed as a string; the returned map is expected to
        // carry the new row id under "insertedId".
        Map<String, Object> returnMap = DataCollectorAdapter.getInstance().commit("userBehavior", "edge", System.currentTimeMillis()+"", data);

        Object seqIdObj = returnMap.get("insertedId");
        // Only a Long id counts as success; a missing key, another type or an id of 0 or below
        // falls through to the failure record.
        if (seqIdObj instanceof Long) {
            seqId = (Long) seqIdObj;
            outPutLog((HashMap<String, Object>) data, seqId);

            if (seqId > 0) {
                // seqId is added only after the commit, so it goes into the upload payload but not
                // into the stored row data.
                data.put("seqId", seqId);
                if (BehaviXSwitch.isEnableUserActionUpload()) {
                    TBS.Ext.commitEvent("User_Action", 19999, "upload_edge_save", null, null, new String[]{"user_action_args=" + JSON.toJSONString(data)});
                }
                return seqId;
            }
        }

        // Reached for any commit without a positive Long id; the returned map and the data are
        // recorded for diagnosis.
        BehaviXMonitor.recordSaveError("edge_save", sceneId, actionType, actionName, returnMap, data);
        TLog.loge("behavix_track", TAG, "saveNewEdge fail");
        return -1;
    }

    private static void outPutLog(HashMap<String, Object> data, long seqid) {
    }

    /**
     * Returns up to leastOccurTime matching edges, newest id first. It returns null when there is
     * no database, no row matches, or any exception occurs, and never returns an empty list.
     */
    public static ArrayList<BehaviXEdge> getEdge(String leftNode, String rightNode, String leftActionType, String leftActionName, String rightActionType, String rightActionName, int leastOccurTime) {
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from dc_userBehavior_edge ");
            HashMap<String, String> conditions = new HashMap<>();
            conditions.put("leftNode", leftNode);
            conditions.put("rightNode", rightNode);
            conditions.put("leftActionType", leftActionType);
            conditions.put("leftActionName", leftActionName);
            conditions.put("rightActionType", rightActionType);
            conditions.put("rightActionName", rightActionName);
            sb.append(UserActionUtils.getWhereAndString(conditions, true));
            // "limit 0,N" means offset 0 and N rows, so leastOccurTime 3 yields the three highest
            // ids.
            sb.append(" order by id DESC limit 0,").append(leastOccurTime);
            String sql = sb.toString();
            SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
            if (sqLiteDatabase == null) {
                TLog.loge("behavix_track", TAG, "getEdge sqLiteDatabase null");
                return null;
            }

            cursor = sqLiteDatabase.rawQuery(sql, null);
            // An empty result gives null rather than an empty list, so callers must check for
            // null.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }

            ArrayList<BehaviXEdge> nodeArrayList = new ArrayList<BehaviXEdge>();
            while (cursor.moveToNext()) {
                BehaviXEdge edge = new BehaviXEdge();
                // Columns are read by position, assuming the order id, leftNode, rightNode,
                // leftActionType, leftActionName, rightActionType, rightActionName, args.
                edge.seqId = cursor.getLong(0);
                edge.leftNode = cursor.getString(1);
                edge.rightNode = cursor.getString(2);
                edge.leftActionType = cursor.getString(3);
                edge.leftActionName = cursor.getString(4);
                edge.rightActionType = cursor.getString(5);
                edge.rightActionName = cursor.getString(6);
                // args is stored as JSON text by saveEdge and parsed back with fastjson.
                edge.args = JSON.parseObject(cursor.getString(7));

                nodeArrayList.add(edge);
            }

            cursor.close();
            return nodeArrayList;
        } catch (Exception e) {
            TLog.loge("behavix_track", TAG, "getEdge Exception " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            BehaviXMonitor.recordThrowable("getEdgeException", null, null, e);
        }
        return null;
    }

    /**
     *
     select b.* from dc_userBehavior_edge a left join dc_userBehavior_node b on (a.rightNode=b.seqId)

     where leftNode=
     and rightActionType in ()
     and rightActionName in ()
     and createTime>=
     and createTime<=
     order by id DESC limit 0,
     */
    public static List<UserActionNode> getRightNodesByLeft(String leftNodeId, String[] rightActionTypes, String[] rightActionNames,
                                                           long startTime, long endTime, int limit) {
        StringBuilder sql = new StringBuilder();
        // The left node id is bound through the "?" placeholder, filled by the argument array at
        // the rawQuery call.
        sql.append("select b.* from dc_userBehavior_edge a left join dc_userBehavior_node b on (a.rightNode=b.seqId) where leftNode=?");

        // A null or empty array adds no clause. For example, types {"click","expose"} give " and
        // rightActionType in ('click','expose')". A null element becomes the literal 'null'
        // through String.valueOf.
        if (rightActionTypes != null || rightActionNames != null) {
            StringBuilder rightActionTypeIn = new StringBuilder();
            if (rightActionTypes != null && rightActionTypes.length > 0) {
                for (int i = 0; i < rightActionTypes.length; i++) {
                    String type = rightActionTypes[i];
                    // escape quotes so a value cannot end the SQL literal
                    rightActionTypeIn.append("'").append(String.valueOf(type).replace("'", "''")).append("'");
                    if (i + 1 < rightActionTypes.length) {
                        rightActionTypeIn.append(",");
                    }
                }
            }

            StringBuilder rightActionNameIn = new StringBuilder();
            if (rightActionNames != null && rightActionNames.length > 0) {
                for (int i = 0; i < rightActionNames.length; i++) {
                    String name = rightActionNames[i];
                    rightActionNameIn.append("'").append(String.valueOf(name).replace("'", "''")).append("'");
                    if (i + 1 < rightActionNames.length) {
                        rightActionNameIn.append(",");
                    }
                }
            }

            String rightActionTypeInStr = rightActionTypeIn.toString();
            if (!TextUtils.isEmpty(rightActionTypeInStr)) {
                sql.append(" and ").append("rightActionType").append(" in ").append("(").append(rightActionTypeInStr).append(")");
            }
            String rightActionNameInStr = rightActionNameIn.toString();
            if (!TextUtils.isEmpty(rightActionNameInStr)) {
                sql.append(" and ").append("rightActionName").append(" in ").append("(").append(rightActionNameInStr).append(")");
            }
        }

        // The time window applies only when both bounds are positive, and both ends are inclusive;
        // start 1000 and end 2000 give createTime>=1000 and createTime<=2000.
        if (startTime > 0 && endTime > 0) {
            sql.append(" and createTime>=");
            sql.append(startTime);
            sql.append(" and createTime<=");
            sql.append(endTime);
        }
        // A limit of 0 or below returns every match, still newest first.
        if (limit > 0) {
            sql.append(" order by id DESC limit 0,").append(limit);
        } else {
            sql.append(" order by id DESC");

        }
        String sqlStr = sql.toString();
        SQLiteDatabase sqLiteDatabase = NodeStoreHelper.getSqLiteDatabase();
        if (sqLiteDatabase == null) {
            TLog.loge("behavix_track", TAG, "getRightNodesByLeft sqLiteDatabase null");
            return null;
        }

        // String.valueOf turns a null leftNodeId into the text "null", so the query still runs but
        // matches that text.
        Cursor cursor = sqLiteDatabase.rawQuery(sqlStr, new String[]{String.valueOf(leftNodeId)});
        // As in getEdge, no rows yields null instead of an empty list.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        ArrayList<UserActionNode> nodeArrayList = new ArrayList<UserActionNode>();
        while (cursor.moveToNext()) {
            // Each joined row is built only from the b.* node columns by UserActionNode's cursor
            // factory.
            UserActionNode userActionNode = UserActionNode.getUserActionNodeWithCursor(cursor);
            nodeArrayList.add(userActionNode);
        }

        cursor.close();
        return nodeArrayList;
    }
}
