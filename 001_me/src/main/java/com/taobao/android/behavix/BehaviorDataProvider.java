/*
 * Reads recorded user-behavior nodes from a local SQLite store and hands them, grouped per page
 * visit and per action type, to a callback as JSON. The public entry point checks a switch and
 * then posts the work through BehaviXStoreHelper. That work loads the latest first-enter pv nodes
 * for a scene and bizId and can filter them by walking pv edges back to the page they were entered
 * from. For each remaining session it queries every requested action type's table and groups the
 * rows into JSON. Results and failures both reach the callback; bridge callbacks receive an
 * org.json array or null instead.
 */
package com.taobao.android.behavix;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.calback.GetActionsCallback;
import com.taobao.android.behavix.calback.GetBridgeActionCallback;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.BehaviXNewEdge;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXStoreHelper;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class BehaviorDataProvider {

    /**
     * Sentinel for startTime and endTime used by the short overload; the time filter needs both
     * values above zero, so -1 leaves it off.
     */
    public static final long NOT_NEED_QUERY_TIME = -1;
    /**
     * Sentinel for countPerAction; any row count of zero or less drops the limit clause, so every
     * matching row is returned.
     */
    public static final int NOT_NEED_QUERY_COUNT = -1;


    private static final String TAG = "BehaviorDataProvider";

    /**
     * Used when the caller passes no action types, so each of these six types is queried for every
     * session.
     */
    private static String[] ALL_ACTION_TYPES = new String[]{"pv", "leave", "expose", "tap", "scroll", "request"};

    /**
     * @param scene            场景名称
     * @param bizId            业务id
     * @param actionTypes      用户行为类型列表 ，目前是pv leave expose tap request
     * @param actionNames      actionType列表，只在请求中是指接口名，其他行为都不需要输入
     * @param stepCount        指定从fromScene + fromBizId 退回的层级数。比如你在首页搜索后从商品详情页返回了搜索页面，那stepCount就应该是 2
     * @param fromScene        从哪个跳转过来
     * @param fromBizId        从哪个实例跳转过来
     * @param count            获取的实例个数
     * @param startTime        只取从这个时候开始记录的数据
     * @param endTime          只取截止到这个时候的数据
     * @param countPerAction   每个action类型中只要最后多少个
     * @param callback         数据返回回调
     */
    public static void getUserPageViewActions(final String scene, final String bizId, String[] actionTypes, final String[] actionNames, int stepCount, final String fromScene, final String fromBizId, int count, long startTime, long endTime, int countPerAction, final GetActionsCallback callback) {

        // With user tracking off, the callback gets null at once on the calling thread and nothing
        // is posted.
        if (!BehaviXSwitch.isEnableUserTrack()) {
            getActionsCallbackNull(callback);
            return;
        }

        // Copied into a final local so the anonymous Runnable can read it, because stepCount is
        // adjusted inside run.
        final int finalStepCount = stepCount;

        BehaviXStoreHelper.postRunnable(new Runnable() {
            @Override
            public void run() {

                try {
                    int stepCount = finalStepCount;
                    HashMap<String, String> fields = new HashMap<>();
                    fields.put("scene", scene);
                    fields.put("bizId", bizId);
                    // Only pv nodes flagged as first enters count as page instances, and at most
                    // count of the latest ones are read.
                    fields.put("actionType", "pv");
                    fields.put("isFirstEnter", "1");
                    JSONArray actions = new JSONArray();
                    ArrayList<BaseNode> nodes = NodeStoreHelper.getLatestNodes("dc_userBehavior_pv_node", fields, count);
                    // No matching page visit yields null rather than an empty array.
                    if (nodes == null || nodes.size() <= 0) {
                        getActionsCallbackNull(callback);
                        return;
                    }
                    boolean isCurrentScene = false;
                    // Without fromScene every instance is kept. With one, the step count is raised
                    // to at least 1, so zero or a negative value still checks the page directly
                    // before.
                    if (TextUtils.isEmpty(fromScene)) {
                        isCurrentScene = true;
                    } else {
                        if (stepCount <= 0) {
                            stepCount = 1;
                        }
                    }

                    for (BaseNode node : nodes) {
                        if (!isCurrentScene) {
                            // With stepCount 2, this walks two pv edges back from the instance's
                            // seqId. The node reached must match both fromScene and fromBizId, or
                            // the instance is skipped.
                            BaseNode enterNode = getBackWardEnterNode(node.seqId + "", stepCount);
                            if (enterNode == null || !TextUtils.equals(enterNode.scene, fromScene) ||
                                    !TextUtils.equals(enterNode.bizId, fromBizId)) {
                                continue;
                            }
                        }

                        // Data for one instance is queried by that node's sessionId. Instances
                        // that yield nothing are left out, so the array can be empty but is not
                        // null here.
                        JSONObject pageDatas = getUserPageViewActions(node.sessionId, scene, bizId, actionTypes, actionNames, startTime, endTime, countPerAction);
                        if (pageDatas != null && pageDatas.size() > 0) {
                            actions.add(pageDatas);
                        }
                    }

                    // Bridge callbacks get the fastjson result copied into an org.json array;
                    // other callbacks get the fastjson array itself.
                    if (callback instanceof GetBridgeActionCallback) {
                        org.json.JSONArray jsonArray = new org.json.JSONArray(actions.toArray());
                        ((GetBridgeActionCallback) callback).onBridgeDataBack(jsonArray);
                    } else {
                        callback.onDataBack(actions);
                    }
                } catch (Exception e2) {
                    // Any exception during the query becomes a null callback and is recorded
                    // against the scene.
                    getActionsCallbackNull(callback);
                    BehaviXStoreHelper.recordFailureAction(e2, scene, "getUserPageViewActions", "getUserPageViewActions");
                }
            }
        }, scene, "getUserPageViewActions", "getUserPageViewActions");

    }

    /**
     * @param scene          场景名称
     * @param bizId          业务id
     * @param actionTypes    用户行为类型列表 ，目前是pv leave expose tap request
     * @param actionNames    actionType列表，只在请求中是指接口名，其他行为都不需要输入
     * @param stepCount      指定从fromScene + fromBizId 退回的层级数。比如你在首页搜索后从商品详情页返回了搜索页面，那stepCount就应该是 2
     * @param fromScene      从哪个跳转过来
     * @param fromBizId      从哪个实例跳转过来
     * @param count          获取的实例个数
     * @param callback       数据返回回调
     */
    public static void getUserPageViewActions(final String scene, final String bizId, String[] actionTypes, final String[] actionNames, int stepCount, final String fromScene, final String fromBizId, int count, final GetActionsCallback callback) {


        // Same query with no time range and no per-action row limit.
        getUserPageViewActions(scene, bizId, actionTypes, actionNames, stepCount, fromScene, fromBizId, count, NOT_NEED_QUERY_TIME, NOT_NEED_QUERY_TIME, NOT_NEED_QUERY_COUNT, callback);

    }


    /**
     * Walks backwards through pv-to-pv edges, taking each edge's leftNode as the previous page,
     * and returns the pv node reached after exactly count steps. It returns null if the chain ends
     * early. If count is zero or less, no step is taken and the node for seqId itself is looked
     * up.
     */
    public static BaseNode getBackWardEnterNode(String seqId, int count) {
        if (TextUtils.isEmpty(seqId)) {
            return null;
        }

        int backWardCount = count;

        while (backWardCount > 0) {
            // Asks for at most one pv-to-pv edge tied to the current seqId; any result other than
            // exactly one edge stops the walk.
            ArrayList<BehaviXNewEdge> edges = BehaviXNewEdge.getEdge(null, seqId, "pv", null, "pv", null, 1);
            if (edges != null && edges.size() == 1) {
                BehaviXNewEdge edge = edges.get(0);
                seqId = edge.leftNode + "";
                backWardCount--;
            } else {
                break;
            }
        }

        // Only true when every requested step was taken.
        if (backWardCount == 0) {
            BaseNode enterNode = NodeStoreHelper.getNodeBySeqId("dc_userBehavior_pv_node", seqId);
            return enterNode;
        }

        return null;
    }


    private static void getActionsCallbackNull(GetActionsCallback callback) {
        if (callback instanceof GetBridgeActionCallback) {
            ((GetBridgeActionCallback) callback).onBridgeDataBack(null);
        } else {
            callback.onDataBack(null);
        }
    }


    /**
     * First checks that a pv node exists for this scene, bizId and session, and returns null if it
     * does not. Otherwise it queries each action type and stores the grouped data under the type
     * name. The returned object may be empty when no type has rows.
     */
    private static JSONObject getUserPageViewActions(String sessionId, String scene, String bizId, String[] actionTypes, String[] actionNames, long startTime, long endTime, int countPerAction) {

        HashMap<String, String> fields = new HashMap<>();
        fields.put("scene", scene);
        fields.put("bizId", bizId);
        fields.put("actionType", "pv");
        fields.put("sessionId", sessionId);
        ArrayList<BaseNode> nodes = NodeStoreHelper.getLatestNodes("dc_userBehavior_pv_node", fields);
        if (nodes == null || nodes.size() <= 0) {
            return null;
        }

        JSONObject result = new JSONObject();
        // A null or empty list means all known action types.
        if (actionTypes == null || actionTypes.length == 0) {
            actionTypes = ALL_ACTION_TYPES;
        }

        JSONObject data;
        if (actionTypes != null && actionTypes.length > 0) {
            for (String actionType : actionTypes) {
                // The table comes from the action type; a type with no table gives an empty name,
                // so the query returns null and the type is omitted.
                List<BaseNode> fetchedNodes = getNodeByTypeAndName(NodeStoreHelper.getTableNameByActionType(actionType), actionType, sessionId, scene, actionNames, startTime, endTime, countPerAction);
                data = getDataWithActionType(fetchedNodes);

                // If actionTypes repeats a type, only the first non-null data for it is kept.
                if (result.getJSONObject(actionType) == null && data != null) {
                    result.put(actionType, data);
                }

            }
        }
        return result;

    }


    /**
     * Builds a parameterized select on one action table, filtered by scene, sessionId and
     * actionType, with the newest seqId first. Returns null when the table name is empty, the
     * database is unavailable or no row matches.
     */
    private static List<BaseNode> getNodeByTypeAndName(String tableName, String actionType, String sessionId, String scene, String[] actionNames, long startTime, long endTime, int row) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }

        List<String> args = new ArrayList<>();

        StringBuilder queryStr = new StringBuilder("select * from ");
        queryStr.append(tableName);

        queryStr.append(" where scene=");
        queryStr.append("?");
        args.add(String.valueOf(scene));


        queryStr.append(" and sessionId=");
        queryStr.append("?");
        args.add(String.valueOf(sessionId));

        queryStr.append(" and actionType=");
        queryStr.append("?");
        args.add(String.valueOf(actionType));

        // The pv table ignores action names, the time range and the row limit.
        if (!TextUtils.equals(tableName, "dc_userBehavior_pv_node")) {

            if (actionNames != null && actionNames.length > 0) {

                StringBuilder actionNameStr = new StringBuilder();
                // One placeholder per name with commas between: three names give "?,?,?" and add
                // three args, which bind after scene, sessionId and actionType in the order they
                // were appended.
                int i = 0;
                while (i < actionNames.length) {
                    String actionName = actionNames[i];
                    actionNameStr.append("?");
                    args.add(String.valueOf(actionName));
                    if (++i < actionNames.length) {
                        actionNameStr.append(",");
                    }
                }

                if (!TextUtils.isEmpty(actionNameStr.toString())) {
                    queryStr.append(" and ");
                    queryStr.append("actionName");
                    queryStr.append(" in ");
                    queryStr.append("(");
                    queryStr.append(actionNameStr);
                    queryStr.append(")");
                }
            }

            // Both bounds must be positive; a one-sided range is not applied. The values are
            // longs, so they are appended directly instead of bound.
            if (startTime > 0 && endTime > 0) {
                queryStr.append(" and createTime>=");
                queryStr.append(startTime);

                queryStr.append(" and createTime<=");
                queryStr.append(endTime);
            }

            // "limit 0,n" keeps the n newest rows.
            if (row > 0) {
                queryStr.append(" order by seqId DESC limit 0,");
                queryStr.append(row);
            } else {
                queryStr.append(" order by seqId DESC");
            }
        } else {
            // pv表只按seqId倒序，不加时间和条数限制
            queryStr.append(" order by seqId DESC");
        }

        String sql = queryStr.toString();

        com.tmall.android.dai.internal.database.SQLiteDatabase database = NodeStoreHelper.getSqLiteDatabase();
        if (database == null) {
            TLog.loge("behavix_track", TAG, "getNodeByTypeAndName sqLiteDatabase null");
            return null;
        }
        Cursor cursor = database.rawQuery(sql, args.toArray(new String[0]));
        // The cursor is closed before the empty result returns null.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }

        ArrayList<BaseNode> nodes = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each row becomes a node through the table-specific mapping in NodeStoreHelper.
            BaseNode pvNode = NodeStoreHelper.getUserActionNodeWithCursor(tableName, cursor);
            nodes.add(pvNode);
        }

        cursor.close();
        return nodes;
    }


    /**
     * Groups nodes into one object in query order, newest first. pv and leave nodes go into the
     * array "list"; other nodes go into an array named by their actionName. Returns null for a
     * null or empty list.
     */
    private static JSONObject getDataWithActionType(List<BaseNode> nodes) {

        if (nodes == null || nodes.size() == 0) {
            return null;
        }

        JSONObject object = new JSONObject();

        for (BaseNode node : nodes) {
            JSONObject obj = new JSONObject();
            obj.put("actionType", node.actionType);
            obj.put("scene", node.scene);
            obj.put("seqId", node.seqId);
            obj.put("bizId", node.bizId);
            obj.put("bizArgs", node.bizArgs);
            obj.put("createTime", node.createTime);
            obj.put("updateTime", node.updateTime);
            obj.put("actionDuration", node.actionDuration);
            obj.put("periodSessionId", node.periodSessionId);
            obj.put("bizArgKVS", node.bizArgKVS);

            // Special data and bizArgSqlFieldsMap are merged after the standard keys, so an equal
            // key overwrites the standard value.
            HashMap<String, Object> specialData = node.getSpecialData();
            if (specialData != null) {
                obj.putAll(specialData);
            }

            if (node.bizArgSqlFieldsMap != null && node.bizArgSqlFieldsMap.size() > 0) {
                obj.putAll(node.bizArgSqlFieldsMap);
            }

            if (TextUtils.equals(node.actionType, "pv")) {
                obj.put("sessionId", node.sessionId);
                obj.put("fromScene", node.fromScene);
                obj.put("toScene", node.toScene);
                obj.put("isFirstEnter", node.isFirstEnter);
            } else {
                obj.put("actionArgs", node.actionArgs);
                obj.put("actionName", node.actionName);
            }


            // An array is created for any non-empty actionName, including pv or leave nodes, where
            // it then stays empty.
            if (!TextUtils.isEmpty(node.actionName)) {
                if (object.get(node.actionName) == null) {
                    object.put(node.actionName, new JSONArray());
                }
            }

            if (TextUtils.equals(node.actionType, "pv") || TextUtils.equals(node.actionType, "leave")) {
                if (object.getJSONArray("list") == null) {
                    object.put("list", new JSONArray());
                }
                object.getJSONArray("list").add(obj);
            } else {
                // A node of another type with an empty actionName has no array, so it is dropped.
                JSONArray subArray = object.getJSONArray(node.actionName);
                if (subArray == null) {
                    continue;
                }
                subArray.add(obj);
            }

        }

        return object;
    }

}
