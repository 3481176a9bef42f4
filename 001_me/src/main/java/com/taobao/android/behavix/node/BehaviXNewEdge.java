/*
 * Stores and reads edges that link two already saved behavior nodes. saveNewEdge needs both nodes
 * to carry a stored seqId. It flattens their action fields and the edge args into string params,
 * commits them to the "userBehavior"/"new_edge" collector, and returns the inserted row id, or -1
 * on any failure. getEdge reads rows from dc_userBehavior_new_edge, newest first, and turns each
 * row into a BehaviXNewEdge. Each static method first checks the $ipChange hook; when it reports
 * support, the call is handed to the dispatcher and its result returned instead.
 */
package com.taobao.android.behavix.node;

import android.os.Build;

import com.alibaba.android.umbrella.link.export.UMUserData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class BehaviXNewEdge {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "BehaviXNewEdge";
    public JSONObject args;
    public String leftActionName;
    public String leftActionType;
    public String leftNode;
    public String rightActionName;
    public String rightActionType;
    public String rightNode;
    /**
     * Stays -1 until getEdge fills it from the row id, so -1 marks an edge that has not been read
     * from the store.
     */
    public long seqId = -1;

    static {
        ReportUtil.addClassCallTime(-1023034008);
    }

    public static long saveNewEdge(String sceneId, String actionType, String actionName, BaseNode leftNode, BaseNode rightNode, JSONObject edgeArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193542")) {
            return (Long) ipChange.ipc$dispatch("193542", new Object[]{sceneId, actionType, actionName, leftNode, rightNode, edgeArgs});
        } else if (leftNode == null || leftNode.seqId == -1 || rightNode == null || rightNode.seqId == -1) {
            TLog.loge("behavix_track", TAG, "saveNewEdge node null");
            BehaviXMonitor.logError(sceneId, "edge_track_start_error", "saveNewEdge node null", "saveNewEdge node null", UMUserData.fromArg("scene", sceneId).putArg("actionType", actionType).putArg("actionName", actionName));
            return -1;
        } else if (Build.VERSION.SDK_INT < 21) {
            return -1;
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // String concatenation turns the long id into text, e.g. seqId 42 becomes "42";
            // stringNotNull then keeps null action fields out of the params.
            params.put("leftNode", UserActionUtils.stringNotNull("" + leftNode.seqId));
            params.put("rightNode", UserActionUtils.stringNotNull("" + rightNode.seqId));
            params.put("leftActionType", UserActionUtils.stringNotNull(leftNode.actionType));
            params.put("leftActionName", UserActionUtils.stringNotNull(leftNode.actionName));
            params.put("rightActionType", UserActionUtils.stringNotNull(rightNode.actionType));
            params.put("rightActionName", UserActionUtils.stringNotNull(rightNode.actionName));
            params.put("args", UserActionUtils.jsonToString(edgeArgs));
            // The current time in milliseconds, as a string, is passed as the third commit
            // argument.
            Map saveResult = DataCollectorAdapter.getInstance().commit("userBehavior", "new_edge", "" + System.currentTimeMillis(), params);
            Object insertedMessage = saveResult.get("insertedId");
            // Only a Long insertedId counts as success; a missing id or another type falls through
            // to the error report below.
            if (insertedMessage instanceof Long) {
                long insertedId = (Long) insertedMessage;
                outPutLog(params, insertedId);
                // An id of 0 or below is also treated as a failed insert.
                if (insertedId > 0) {
                    // seqId is added only after outPutLog, so the uploaded payload carries the new
                    // row id.
                    params.put("seqId", Long.valueOf(insertedId));
                    if (BehaviXSwitch.isEnableUserActionUpload()) {
                        TBS.Ext.commitEvent("User_Action", 19999, "upload_edge_save_new", (Object) null, (Object) null, new String[]{"user_action_args=" + JSON.toJSONString(params)});
                    }
                    return insertedId;
                }
            }
            BehaviXMonitor.recordSaveError("edge_save", sceneId, actionType, actionName, saveResult, params);
            TLog.loge("behavix_track", TAG, "saveNewEdge fail");
            return -1;
        }
    }

    public static ArrayList<BehaviXNewEdge> getEdge(String leftNode, String rightNode, String leftActionType, String leftActionName, String rightActionType, String rightActionName, int maxCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193512")) {
            return (ArrayList) ipChange.ipc$dispatch("193512", new Object[]{leftNode, rightNode, leftActionType, leftActionName, rightActionType, rightActionName, Integer.valueOf(maxCount)});
        }
        Cursor cursor = null;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("leftNode", leftNode);
            params.put("rightNode", rightNode);
            params.put("leftActionType", leftActionType);
            params.put("leftActionName", leftActionName);
            params.put("rightActionType", rightActionType);
            params.put("rightActionName", rightActionName);
            // Filters come from the six params through UserActionUtils; with maxCount 5 the tail
            // reads "order by id DESC limit 0,5", which returns the five newest matching rows.
            String query = "select * from dc_userBehavior_new_edge " + UserActionUtils.getWhereAndString(params, true) + " order by id DESC limit 0," + maxCount;
            SQLiteDatabase database = NodeStoreHelper.getSqLiteDatabase();
            if (database == null) {
                TLog.loge("behavix_track", TAG, "getEdge sqLiteDatabase null");
                return null;
            }
            cursor = database.rawQuery(query, (String[]) null);
            // An empty result returns null rather than an empty list, so callers must check for
            // null.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }
            ArrayList<BehaviXNewEdge> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                BehaviXNewEdge edge = new BehaviXNewEdge();
                // Columns are read by position, which assumes the order id, leftNode, rightNode,
                // leftActionType, leftActionName, rightActionType, rightActionName, args.
                edge.seqId = cursor.getLong(0);
                edge.leftNode = cursor.getString(1);
                edge.rightNode = cursor.getString(2);
                edge.leftActionType = cursor.getString(3);
                edge.leftActionName = cursor.getString(4);
                edge.rightActionType = cursor.getString(5);
                edge.rightActionName = cursor.getString(6);
                // args was stored as JSON text by saveNewEdge and is parsed back into a JSONObject
                // here.
                edge.args = JSON.parseObject(cursor.getString(7));
                result.add(edge);
            }
            cursor.close();
            return result;
        } catch (Exception e) {
            TLog.loge("behavix_track", TAG, "getEdge Exception " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            BehaviXMonitor.recordThrowable("getEdgeException", (String) null, (String) null, e);
            return null;
        }
    }

    /**
     * The body only forwards to the dispatcher when the hook reports support; otherwise the call
     * has no effect.
     */
    private static void outPutLog(HashMap<String, Object> hashMap, long edgeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193537")) {
            ipChange.ipc$dispatch("193537", new Object[]{hashMap, Long.valueOf(edgeId)});
        }
    }
}
