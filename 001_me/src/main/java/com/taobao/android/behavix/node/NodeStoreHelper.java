/*
 * Keeps user-behaviour nodes in memory and reads them back from per-action SQLite tables. The
 * newest page-view node for each scene and session sits in an insertion-ordered map that is
 * trimmed from the oldest end, and a miss there falls back to the database. Queries are built as
 * SQL text, and each row is mapped by fixed column position into a node subclass picked from the
 * table name. getTableNameByActionType and getNewNodeByTableName together route an action type to
 * its table and node class. uploadBehaviXDataToUT sends a node map to the UT event channel only
 * while the real-time debug switches are on.
 */
package com.taobao.android.behavix.node;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.behavix.UserActionUtils;
import com.taobao.android.behavix.datacollector.adapter.DataCollectorAdapter;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.testutils.JsBridgeBehaviXConfig;
import com.taobao.android.testutils.TestConfigUtils;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class NodeStoreHelper {
    public static final String TAG = "NodeStoreHelper";
    public static final String PV_TABLE_NAME = "dc_userBehavior_pv_node";
    public static final String TAP_TABLE_NAME = "dc_userBehavior_tap_node";
    public static final String SCROLL_TABLE_NAME = "dc_userBehavior_scroll_node";
    public static final String EXPOSE_TABLE_NAME = "dc_userBehavior_expose_node";
    public static final String IPV_TABLE_NAME = "dc_userBehavior_ipv";
    public static final String REQUEST_TABLE_NAME = "dc_userBehavior_request_node";

    public static final String CURRENT_APP_IN_NODE = "current_app_in_node";

    public static final String LAST_ENTER_NODE = "last_enter_node";

    public static final String LAST_APP_OUT_NODE = "last_app_out_node";


    public static final String LAST_TAP_NODE = "last_tap_node";

    public static final String CURRENT_SCROLL_NODE = "current_scroll_node";

    /**
     * addLatestNewPVNodes passes half of this, 100, as the trim count. Once the map reaches 100
     * entries it is cut back to 50.
     */
    private static final int NODE_INTERIM_MAX_CAPACITY = 200;

    // 按key在内存中暂存的节点
    private static Map<String, BaseNode> baseNodeInterimMap = new HashMap<>();


    /**
     * A plain lookup that returns null for an unknown key; nothing in this class ever trims this
     * map.
     */
    public static BaseNode getBaseInterimNode(String key) {
        return baseNodeInterimMap.get(key);
    }

    public static void putBaseInterimNode(String key, BaseNode node) {
        baseNodeInterimMap.put(key, node);
    }


    /**
     * Entries are stored both under scene plus sessionId and under scene alone. Because a
     * LinkedHashMap keeps insertion order, trimming drops the oldest entries first; re-putting an
     * existing key keeps its old position.
     */
    private static LinkedHashMap<String, BaseNode> latestNewPVNodes = new LinkedHashMap<>();

    /**
     * Null arguments become empty strings before concatenation: scene "home" with sessionId "s1"
     * gives the key "homes1". If both are null or empty the key is empty and null is returned,
     * while a null sessionId looks up the scene-only entry.
     */
    public static BaseNode getTheLatestNewPVNodeFromMemory(String scene, String sessionId){
        scene = scene == null ? "" : scene;
        sessionId = sessionId == null ? "" : sessionId;
        String key = scene+sessionId;
        if (!TextUtils.isEmpty(key)) {
            BaseNode baseNodeInter = latestNewPVNodes.get(key);
            if (null != baseNodeInter) {
                return baseNodeInter;
            }
        }
        return null;
    }

    /**
     * Memory is checked first, and only on a miss is the PV table queried for the newest matching
     * row.
     */
    public static BaseNode getTheLatestNewPVNode(String scene, String sessionId){
        BaseNode baseNode = getTheLatestNewPVNodeFromMemory(scene,sessionId);
        if (null != baseNode) return baseNode;
        //内存中没有时从数据库查询
        return getLatestPVNodeFromDB(scene,sessionId);
    }

    /**
     * Nothing is stored if the node is null or both parts are empty. When the scene is non-empty a
     * second entry keyed by the scene alone is written, so a scene-only lookup finds the newest
     * node from any session.
     */
    public static void addLatestNewPVNodes(String scene, String sessionId, BaseNode baseNode) {
        if (null == sessionId) sessionId = "";
        if (null == scene) scene = "";
        String key = scene + sessionId;
        if (!TextUtils.isEmpty(key) && baseNode != null) {
            // The trim runs before the puts, so the map can grow to 101 entries before the next
            // call cuts it back. The result must be reassigned because trimming returns a new map.
            latestNewPVNodes = getClearLinkedHashMapForHalf(latestNewPVNodes, NODE_INTERIM_MAX_CAPACITY/2);
            latestNewPVNodes.put(key, baseNode);
            if(!TextUtils.isEmpty(scene)) {
                latestNewPVNodes.put(scene, baseNode);
            }
        }
    }

    /**
     * Below count entries the same instance is returned untouched. At or above it, a copy is made
     * and the oldest entries are removed until count / 2 remain; with count 100 and 104 entries,
     * 54 are removed, leaving 50.
     */
    private static <K,V> LinkedHashMap<K,V> getClearLinkedHashMapForHalf(LinkedHashMap<K,V> latestNewPVNodes, int count) {
        if (null != latestNewPVNodes && latestNewPVNodes.size() >= count) {
            LinkedHashMap<K,V> tmpLinkedHashMap = new LinkedHashMap<>(latestNewPVNodes);

            Iterator<Map.Entry<K,V>> it = tmpLinkedHashMap.entrySet().iterator();
            //从最先放入的条目开始删除，直到剩下count的一半
            int size = tmpLinkedHashMap.size();
            while (it.hasNext() && size > (count / 2)) {
                it.next();
                it.remove();
                size--;
            }
            return tmpLinkedHashMap;
        } else return latestNewPVNodes;
    }

    /**
     * Both keys are removed, so the scene-only entry goes too even if it holds a node from a
     * different session.
     */
    public static void removeTheLatestNewPVNodeFromMemory(String scene, String sessionId){
        if (null == sessionId) sessionId = "";
        if (null == scene) scene = "";
        String key = scene + sessionId;
        latestNewPVNodes.remove(key);
        latestNewPVNodes.remove(scene);
    }

    /**
     * Columns 18 to 27 map to bizArg1 through bizArg10, which relies on every node table sharing
     * this column order.
     */
    private static HashMap<String, Object> getBizArgMapByCursor(Cursor c) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("bizArg1", c.getString(18));
        map.put("bizArg2", c.getString(19));
        map.put("bizArg3", c.getString(20));
        map.put("bizArg4", c.getString(21));
        map.put("bizArg5", c.getString(22));
        map.put("bizArg6", c.getString(23));
        map.put("bizArg7", c.getString(24));
        map.put("bizArg8", c.getString(25));
        map.put("bizArg9", c.getString(26));
        map.put("bizArg10", c.getString(27));
        return map;
    }

    /**
     * Subclass columns start at 29, after bizArgKVS at 28, and the layouts differ: expose rows
     * keep the series at 29 and the end time at 30, scroll rows keep the end time at 29. An empty
     * end time keeps the default, while non-numeric text throws NumberFormatException to the
     * caller. Other node types come back unchanged.
     */
    private static BaseNode getSpecialDataByCursor(Cursor c, BaseNode baseNode) {
        if (baseNode instanceof ExposeNode) {
            ExposeNode exposeNode = ((ExposeNode) baseNode);
            exposeNode.exposeSeries = c.getString(29);
            String exposeEndTime = c.getString(30);
            if(!TextUtils.isEmpty(exposeEndTime)) {
                exposeNode.exposeEndTime = Long.parseLong(exposeEndTime);
            }
            exposeNode.stayMaxArea = c.getFloat(31);
            exposeNode.halfAreaDuration = c.getInt(32);
            exposeNode.actionArg1 = c.getString(33);
            exposeNode.actionArg2 = c.getString(34);
            exposeNode.actionArg3 = c.getString(35);
        } else if (baseNode instanceof ScrollNode) {
            ScrollNode scrollNode = ((ScrollNode) baseNode);
            String scrollEndTime = c.getString(29);
            if(!TextUtils.isEmpty(scrollEndTime)){
                scrollNode.scrollEndTime = Long.parseLong(scrollEndTime);
            }
            scrollNode.scrollSpeedX = c.getFloat(30);
            scrollNode.scrollSpeedY = c.getFloat(31);
            scrollNode.actionArg1 = c.getString(32);
            scrollNode.actionArg2 = c.getString(33);
            scrollNode.actionArg3 = c.getString(34);
        }
        return baseNode;
    }

    /**
     * Equality conditions are added only for a non-empty scene or sessionId. actionType "pv" is
     * always added because leave, appIn and appOut rows share the same table. With limit 1, the
     * row with the highest seqId wins.
     */
    private static BaseNode getLatestPVNodeFromDB(String scene, String sessionId) {
        Map<String, String> searchForStrings = new HashMap<String, String>();

        if (!TextUtils.isEmpty(scene)) {
            searchForStrings.put("scene", scene);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            searchForStrings.put("sessionId", sessionId);
        }
        searchForStrings.put("actionType", "pv");

        return getLatestNode(getTableNameByActionType("pv"), searchForStrings);
    }

    /**
     * @param tableName
     * @param searchForStrings
     * @param limit
     *            search the limit latest nodes with searchForStrings, if limit is zero return all result.
     * @return
     */
    public static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> searchForStrings,
                                                     int limit) {
        // A createTime of -1 means no time bound.
        return getLatestNodes(tableName, searchForStrings, limit, -1);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, String wherePredicate,
                                                     int limit) {
        return getLatestNodes(tableName, wherePredicate, limit, -1);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> searchForStrings,
                                                     int limit, long createTime) {
        return getLatestNodes(tableName, searchForStrings, null, limit, createTime);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, String wherePredicate,
                                                     int limit, long createTime) {
        return getLatestNodes(tableName, null, wherePredicate, limit, createTime);
    }

    /**
     *
     * @param tableName
     * @param searchForStrings
     *            query arguments of and string.
     * @param limit
     *            search the limit latest nodes with searchForStrings, if limit is zero return all result.
     * @return <BaseNode> the search result, or null if nothing is found. With a limit the nodes are ordered by seqId in desc.
     */
    private static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> searchForStrings,
                                                      String wherePredicate, int limit, long createTime) {
        // Returns null, never an empty list, when the database is missing, no row matches or
        // anything throws. Unknown table names produce null elements in the list.
        Cursor c = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ");
            sb.append(tableName);
            sb.append(" ");
            String whereString = null;
            // A non-empty map takes precedence, and the predicate text is ignored whenever the map
            // has entries.
            if (searchForStrings != null && searchForStrings.size() > 0) {
                whereString = UserActionUtils.getWhereAndString(searchForStrings, true);
            } else if (!TextUtils.isEmpty(wherePredicate)) {
                whereString = wherePredicate;
            }
            if (!TextUtils.isEmpty(whereString)) {
                sb.append(whereString);
            }
            // Example with no filter, createTime 1000 and limit 5: "select * from T  where
            // createTime>=1000  order by seqId DESC limit 0,5".
            if (createTime >= 0) {
                if(TextUtils.isEmpty(whereString)) {
                    sb.append(" where ");
                } else {
                    sb.append(" and ");
                }
                sb.append(" createTime>=");
                sb.append(createTime);
                sb.append(" ");
            }
            // A limit of zero or less adds neither ordering nor a limit, so every matching row is
            // returned in whatever order the database yields.
            if (limit > 0) {
                sb.append(" order by seqId DESC limit 0,");
                sb.append(limit);
            }
            String sql = sb.toString();
            SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
            if (sqLiteDatabase == null) {
                TLog.loge("behavix_track", TAG, "getLatestNodes sqLiteDatabase null");
                return null;
            }
            c = sqLiteDatabase.rawQuery(sql, null);

            // No rows yields null, so callers must null-check rather than test for emptiness.
            if (c.getCount() <= 0) {
                c.close();
                return null;
            }
            ArrayList<BaseNode> nodes = new ArrayList<BaseNode>();
            while (c.moveToNext()) {
                BaseNode userActionNode = getUserActionNodeWithCursor(tableName, c);
                nodes.add(userActionNode);
            }
            c.close();
            return nodes;

        } catch (Exception e) {
            TLog.loge("behavix_track", TAG, "getLatestNodes Exception" + e.getMessage());
            if(c != null) {
                c.close();
            }
            BehaviXMonitor.recordThrowable("getLatestNodesException",null,null,e);

            return null;
        }
    }

    /**
     * -1 means all matching rows, unordered, with no time bound.
     */
    public static ArrayList<BaseNode> getLatestNodes(String tableName, Map<String, String> searchForStrings) {
        return getLatestNodes(tableName, searchForStrings, -1);
    }

    public static ArrayList<BaseNode> getLatestNodes(String tableName, String wherePredicate) {
        return getLatestNodes(tableName, wherePredicate, -1);
    }

    /**
     * Limit 1 combined with the descending seqId order yields the single newest match.
     */
    public static BaseNode getLatestNode(String tableName, Map<String, String> searchForStrings) {
        ArrayList<BaseNode> nodes = getLatestNodes(tableName, searchForStrings, 1);
        if (nodes == null || nodes.size() < 1) {
            return null;
        }
        return nodes.get(0);
    }

    /**
     * The seqId is bound as a query argument. This method has no try/catch, so query or parse
     * exceptions reach the caller.
     */
    public static BaseNode getNodeBySeqId(String tableName, String nodeId) {
        String[] args = new String[] {
                nodeId
        };
        SQLiteDatabase sqLiteDatabase = getSqLiteDatabase();
        if (sqLiteDatabase == null) {
            TLog.loge("behavix_track", TAG, "getNodeBySeqId sqLiteDatabase null");
            return null;
        }
        Cursor c = sqLiteDatabase.rawQuery("select * from " + tableName + " where seqId=?", args);
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        c.moveToNext();
        // The node class comes from the table name, so an unrecognised table gives null here.
        BaseNode userActionNode = getUserActionNodeWithCursor(tableName, c);
        c.close();
        return userActionNode;
    }

    /**
     * Get UserActionNode with Cursor
     * 
     * @param tableName
     * @param c
     * @return
     */
    public static BaseNode getUserActionNodeWithCursor(String tableName, Cursor c) {
        // An unknown table returns null before the cursor is read.
        BaseNode baseNode = getNewNodeByTableName(tableName);
        if (baseNode == null) {
            return null;
        }
        baseNode.seqId = c.getLong(0);
        baseNode.sessionId = c.getString(1);
        baseNode.bizId = c.getString(2);
        baseNode.scene = c.getString(3);
        // Both parses share one try block, so if createTime fails to parse, updateTime is skipped
        // too.
        try {
            String createTimeStr = c.getString(4);
            String updateTimeStr = c.getString(5);
            if (!TextUtils.isEmpty(createTimeStr)) {
                baseNode.createTime = Long.parseLong(createTimeStr);
            }
            if (!TextUtils.isEmpty(updateTimeStr)) {
                baseNode.updateTime = Long.parseLong(updateTimeStr);
            }
        } catch (Exception e) {
            // 时间字段无法解析时保留默认值
        }
        baseNode.userId = c.getString(6);
        baseNode.actionType = c.getString(7);
        baseNode.actionName = c.getString(8);
        baseNode.actionDuration = c.getLong(9);
        baseNode.actionArgs = c.getString(10);
        baseNode.bizArgs = c.getString(11);
        // Only a stored 1 counts as true; every other value reads as false.
        baseNode.isFirstEnter = c.getInt(12) == 1;
        baseNode.fromScene = c.getString(13);
        baseNode.toScene = c.getString(14);
        baseNode.reserve1 = c.getString(15);
        baseNode.reserve2 = c.getString(16);
        baseNode.periodSessionId = c.getString(17);
        baseNode.bizArgSqlFieldsMap = getBizArgMapByCursor(c);
        baseNode.bizArgKVS = c.getString(28);
        // Columns 0 to 28 are common to every table; the subclass-specific columns from 29 on are
        // read last.
        return getSpecialDataByCursor(c, baseNode);
    }

    /**
     * The IPV table has no node class here, so it yields null, as does any other name.
     */
    public static BaseNode getNewNodeByTableName(String tableName) {
        if (TextUtils.equals(tableName, EXPOSE_TABLE_NAME)) {
            return new ExposeNode();
        } else if (TextUtils.equals(tableName, SCROLL_TABLE_NAME)) {
            return new ScrollNode();
        } else if (TextUtils.equals(tableName, TAP_TABLE_NAME)) {
            return new TapNode();
        } else if (TextUtils.equals(tableName, PV_TABLE_NAME)) {
            return new PVNode();
        } else if (TextUtils.equals(tableName, REQUEST_TABLE_NAME)) {
            return new RequestNode();
        } else {
            return null;
        }
    }

    /**
     * pv, leave, appIn and appOut all share the PV table. Any other type returns "", which
     * getNewNodeByTableName turns into a null node.
     */
    public static String getTableNameByActionType(String actionType) {
        if (TextUtils.equals(actionType, "expose")) {
            return EXPOSE_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "scroll")) {
            return SCROLL_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "tap")) {
            return TAP_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "pv") ||
                TextUtils.equals(actionType, "leave") ||
                TextUtils.equals(actionType, "appIn") ||
                TextUtils.equals(actionType, "appOut")) {
            return PV_TABLE_NAME;
        } else if (TextUtils.equals(actionType, "request")) {
            return REQUEST_TABLE_NAME;
        }
        return "";
    }

    public static boolean isActivityDestroy(Object context) {
        // Only an Activity that is finishing counts; every other context object gives false.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public static SQLiteDatabase getSqLiteDatabase() {
        // The result may be null, and every query in this class checks for that before use.
        return DataCollectorAdapter.getInstance().getDB();
    }

    public static void uploadBehaviXDataToUT(Map<String, Object> map, String p) {
        if (map == null) {
            return;
        }

        // Uploads are skipped entirely unless the test config enables real-time UT debugging. Edge
        // data additionally needs the bridge flag.
        if (!TestConfigUtils.getInstance().isEnableRealTimeUtDebug()) {
            return;
        }

        if("BehaviOriginEdge".equals(p) && !JsBridgeBehaviXConfig.isEnableRealTimeUtDebug()){
            return;
        }

        try {
            if (p != null) {
                // This writes into the caller's map, adding p as both key and value, and that
                // entry is serialised into the JSON below.
                map.put(p, p);
            }
            String jsonStr = JSON.toJSONString(map);
            String mapStr = "BehaviData=" + URLEncoder.encode(jsonStr);
            String arg1 = "";
            // For actionType "tap", scene "home" and actionName "btn", arg1 is "tap|home|btn";
            // without an action name it is "tap|home". Other values of p leave arg1 empty unless p
            // is "BehaviFeatureIPV".
            if ("BehaviOriginNode".equals(p)) {
                String nodeScene = (String) map.get("scene");
                String nodeAction = (String) map.get("actionType");
                String actionName = (String) map.get("actionName");
                if (TextUtils.isEmpty(actionName)) {
                    arg1 = String.format("%s|%s", nodeAction, nodeScene);
                } else {
                    arg1 = String.format("%s|%s|%s", nodeAction, nodeScene, actionName);
                }
            } else if ("BehaviFeatureIPV".equals(p)) {
                arg1 = "IPV";
            }
            TBS.Ext.commitEvent("Mobile_Intelligent", 19998, "BehaviX", arg1, p,
                    mapStr);

            // The same JSON is also mirrored to MTop, tagged with the debug key and the "BXLog"
            // source.
            if (JsBridgeBehaviXConfig.isEnableRealTimeMTopDebug()) {
                String debugKey = JsBridgeBehaviXConfig.getBXLogMtopDebugKey();
                Map<String, String> extendMap = new HashMap<>(2);
                extendMap.put("debugKey", debugKey);
                extendMap.put("uploadSource", "BXLog");


                DebugUtil.uploadToMtopForBX("BehaviX", arg1, p, jsonStr, extendMap);
            }

        } catch (Throwable e) {
            // Any failure is recorded and swallowed, so an upload error never reaches the caller.
            BehaviXMonitor.recordThrowable("bx_ut_upload_error",null,null,e);
        }
    }

}
