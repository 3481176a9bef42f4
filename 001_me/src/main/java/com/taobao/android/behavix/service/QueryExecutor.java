/*
 * Builds SQL select statements over user-action tables, runs them on the shared node database, and
 * hands the rows to a listener as nested JSON. Builder collects one statement per addQuery call.
 * The later filter calls append the same clause to every statement collected so far. build passes
 * the statements and their table names to an executor. executeSync runs them in order, turns each
 * row into a BaseNode, merges all nodes into one list, and groups them by scene, action type and
 * action name.
 */
package com.taobao.android.behavix.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.BehaviXDataProvider;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

/**
 * 接收指令，查找数据库，下发结果值
 */
public class QueryExecutor {
    private static transient IpChange $ipChange;
    private static final String TAG = "QueryExecutor";
    public static final String ORDER_DESC = "DESC";
    public static final String ORDER_ASC = "ACS";
    /**
     * Kept parallel to tableNames: the statement at index i reads the table at index i, and
     * executeSync relies on that pairing.
     */
    private List<StringBuilder> sqls = new ArrayList<>();
    private List<String> tableNames = new ArrayList<>();

    /**
     * Clauses are appended in call order, so call timePeriod, then orderBy, then limit to get them
     * in SQLite's clause order; each of these affects only queries added before it.
     */
    public static class Builder
    {
        private static transient IpChange $ipChange;
        private List<StringBuilder> sqls = new ArrayList<>();
        private List<String> tableNames = new ArrayList<>();

        /**
         * 按事件类型添加一条查询，可按场景、事件名称和 bizId 过滤
         *
         * @param actionType 事件类型
         * @param scenes 场景列表
         * @param actionNames 事件名称列表
         * @param bizIds bizId 列表
         * @return 当前 Builder
         */
        public Builder addQuery(String actionType, String[] scenes, String[] actionNames, String[] bizIds)
        {
            if(AndroidInstantRuntime.support($ipChange,"160587")) return (Builder)$ipChange.ipc$dispatch("160587",new Object[]{this,actionType,scenes,actionNames,bizIds});
            // For example, actionType "pv" with scenes {"Home"} gives: select * from <table> where
            // actionType='pv' and scene in ('Home').
            String tableName = NodeStoreHelper.getTableNameByActionType(actionType);
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ");
            sb.append(tableName);
            sb.append(" where ");
            sb.append(" actionType=");
            sb.append("'");
            sb.append(escapeSqlValue(actionType));
            sb.append("'");

            // A null or empty array yields an empty string, so that filter is left out rather than
            // matching nothing.
            String scenesStr = makeInString(scenes);
            String actionNamesStr = makeInString(actionNames);
            String bizIdsStr = makeInString(bizIds);
            if(!TextUtils.isEmpty(scenesStr)) {
                sb.append(" and scene");
                sb.append(" in ");
                sb.append("(");
                sb.append(scenesStr);
                sb.append(")");
            }
            if(!TextUtils.isEmpty(actionNamesStr)) {
                sb.append(" and actionName");
                sb.append(" in ");
                sb.append("(");
                sb.append(actionNamesStr);
                sb.append(")");
            }
            if(!TextUtils.isEmpty(bizIdsStr))
            {
                sb.append(" and bizId");
                sb.append(" in ");
                sb.append("(");
                sb.append(bizIdsStr);
                sb.append(")");

            }
            // The statement and its table name are added together so the two lists stay the same
            // length.
            sqls.add(sb);
            tableNames.add(tableName);
            return this;
        }

        /**
         * 按创建时间范围过滤
         * @param startTime
         * @param endTime
         * @return
         */
        public Builder timePeriod(long startTime, long endTime)
        {
            if(AndroidInstantRuntime.support($ipChange,"160646")) return (Builder)$ipChange.ipc$dispatch("160646",new Object[]{this,startTime,endTime});
            if(sqls == null || sqls.size() == 0) return this;
            // Both bounds are inclusive. For example, timePeriod(100, 200) adds " and
            // createTime>=100 and createTime<=200" to each query added so far.
            for (StringBuilder sb : sqls) {
                sb.append(" and createTime>=").append(startTime).append(" and createTime<=").append(endTime);
            }
            return this;
        }

        /**
         * Appends the clause to every pending statement. A call before any addQuery does nothing.
         */
        public Builder limit(int limit) {
            if(AndroidInstantRuntime.support($ipChange,"160601")) return (Builder)$ipChange.ipc$dispatch("160601",new Object[]{this,limit});
            if (sqls == null || sqls.size() == 0) return this;
            for (StringBuilder sb : sqls) {
                sb.append(" limit ").append(limit);
            }
            return this;
        }


        public Builder orderBy(String[] cols, String order) {
            if(AndroidInstantRuntime.support($ipChange,"160642")) return (Builder)$ipChange.ipc$dispatch("160642",new Object[]{this,cols,order});
            if (sqls == null || sqls.size() == 0) return this;
            if (cols == null || cols.length == 0) return this;
            // The order string must match one of the two constants after upper-casing, and it is
            // appended as given. Any other value adds no clause at all.
            if (!TextUtils.isEmpty(order) && (ORDER_DESC.equals(order.toUpperCase())
                    || ORDER_ASC.equals(order.toUpperCase()))) {
                String colStr = makeColumnString(cols);
                for (StringBuilder sb : sqls) {
                    sb.append(" order by ").append(colStr).append(' ').append(order);
                }
            }
            return this;
        }


        /**
         * The executor copies the lists but shares the StringBuilder objects, so later Builder
         * calls still change the executor's SQL.
         */
        public QueryExecutor build()
        {
            if(AndroidInstantRuntime.support($ipChange,"160594")) return (QueryExecutor)$ipChange.ipc$dispatch("160594",new Object[]{this});
            return new QueryExecutor(sqls,tableNames);

        }

        /**
         * Quotes and escapes each value and joins the values with commas. For example, {"a",
         * "b'c"} gives 'a','b''c'. A null element becomes 'null', because StringBuilder appends
         * null as that text.
         */
        private String makeInString(String [] args) {
            if(AndroidInstantRuntime.support($ipChange,"160637")) return (String)$ipChange.ipc$dispatch("160637",new Object[]{this,args});
            if(args == null || args.length == 0) return "";
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < args.length; i++)
            {
                String arg = args[i];
                builder.append("'");
                builder.append(escapeSqlValue(arg));
                builder.append("'");
                if(i  + 1 < args.length)
                {
                    builder.append(",");
                }
            }
            return builder.toString();
        }

        /**
         * Joins the column names with commas, unquoted and unescaped. An empty or null array gives
         * "*".
         */
        private String makeColumnString(String[] cols) {
            if(AndroidInstantRuntime.support($ipChange,"160623")) return (String)$ipChange.ipc$dispatch("160623",new Object[]{this,cols});
            if(cols == null || cols.length == 0) return "*";
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < cols.length; i++)
            {
                if (i < cols.length - 1) {
                    builder.append(cols[i]);
                    builder.append(",");
                } else {
                    builder.append(cols[i]);
                }
            }
            return builder.toString();
        }

        /**
         * 转义 SQL 字符串字面量中的单引号
         */
        private static String escapeSqlValue(String value) {
            // Doubling the quote keeps the value inside its SQL literal. For example, O'Neil
            // becomes O''Neil.
            return value == null ? null : value.replace("'", "''");
        }

    }

    /**
     * Null lists leave the executor empty, so executeSync reports success with an empty result.
     */
    private QueryExecutor(List<StringBuilder> sqls, List<String> tableNames) {
        if(sqls == null || tableNames == null) return;
        this.sqls.addAll(sqls);
        this.tableNames.addAll(tableNames);
    }

    private QueryExecutor()
    {

    }

    /**
     * The listener is called on the calling thread. It gets {"errorMsg":"db null"} without a
     * "result" key when there is no database. Otherwise it gets {"result":..., "errorMsg"?:...}.
     */
    public void executeSync(final BehaviXDataProvider.BehaviXDataListener listener)
    {
        if(AndroidInstantRuntime.support($ipChange,"160791")) { $ipChange.ipc$dispatch("160791",new Object[]{this,listener});return; }
        JSONObject response = null;
        JSONObject result = new JSONObject();
        JSONObject error = null;

        // A null listener returns before the database is touched, so no query runs.
        if(listener == null) return;
        SQLiteDatabase db = NodeStoreHelper.getSqLiteDatabase();
        if(db == null)
        {
            error = new JSONObject();
            error.put("errorMsg","db null");
            listener.onResult(false, error);
            return;
        }
        List<BaseNode> nodeList = new ArrayList<>();
        boolean success = false;
        String errorMsg = "";
        try {
            // Rows from all statements are collected into one list in statement order before
            // grouping.
            int count = sqls.size();
            for(int i = 0; i < count; i++) {
                StringBuilder sqlBuilder = sqls.get(i);
                if(sqlBuilder != null) {
                    Cursor cursor = db.rawQuery(sqlBuilder.toString(), null);
                    // Empty cursors are closed right away. Other cursors are read to the end and
                    // then closed.
                    if (cursor.getCount() <= 0) {
                        cursor.close();
                    } else {
                        String tableName = tableNames.get(i);
                        while (cursor.moveToNext()) {
                            BaseNode node = NodeStoreHelper.getUserActionNodeWithCursor(tableName, cursor);
                            nodeList.add(node);
                        }
                        cursor.close();
                    }
                }
            }
            // success is set only after every statement and the conversion have finished. Any
            // throwable leaves result as an empty object and sets errorMsg to the exception's
            // simple class name.
            result = convertNodeListToJSON(nodeList);
            success = true;
        } catch (Throwable throwable) {
            BehaviXMonitor.recordThrowable(TAG, null, null, throwable);
            errorMsg = throwable.getClass().getSimpleName();
        } finally {
            // Runs on both paths, so the listener is called exactly once whenever a database was
            // found.
            response = new JSONObject();
            response.put("result", result);
            if(!TextUtils.isEmpty(errorMsg))
            {
                response.put("errorMsg",errorMsg);
            }
            listener.onResult(success, response);
        }

    }

    /**
     * Builds {scene: {actionType: ...}}. For pv, leave, appIn and appOut, nodes go into a "list"
     * array. Other types are keyed by actionName, for example {"Home": {"click": {"buy":
     * [node]}}}.
     */
    private static JSONObject convertNodeListToJSON(List<BaseNode> nodeList) {
        if(AndroidInstantRuntime.support($ipChange,"160787")) return (JSONObject)$ipChange.ipc$dispatch("160787",new Object[]{nodeList});
        if (nodeList == null || nodeList.size() == 0) return new JSONObject();
        JSONObject result = new JSONObject();
        for (BaseNode baseNode : nodeList) {
            JSONObject json = convertNodeToJSON(baseNode);
            // A node with an empty scene is dropped unless an entry for that key already exists.
            if(!TextUtils.isEmpty(baseNode.scene) && result.getJSONObject(baseNode.scene) == null)
            {
                result.put(baseNode.scene, new JSONObject());
            }
            JSONObject sceneJsonObj = result.getJSONObject(baseNode.scene);
            if(sceneJsonObj == null) continue;
            // The action-type object is created only when actionName is non-empty. A node with an
            // empty actionName is kept only if an earlier node with the same scene and type
            // created that object.
            if(!TextUtils.isEmpty(baseNode.actionName) && sceneJsonObj.get(baseNode.actionType) == null)
            {
                sceneJsonObj.put(baseNode.actionType, new JSONObject());
            }
            JSONObject actionTypeJSONObj = sceneJsonObj.getJSONObject(baseNode.actionType);
            if(actionTypeJSONObj == null) continue;
            // These four types are listed in arrival order, not split by action name.
            if(TextUtils.equals(baseNode.actionType, "pv") || TextUtils.equals(baseNode.actionType, "leave")
                    || TextUtils.equals(baseNode.actionType, "appIn") || TextUtils.equals(baseNode.actionType, "appOut")) {
                if(actionTypeJSONObj.getJSONArray("list") == null)
                {
                    actionTypeJSONObj.put("list",new JSONArray());
                }
                JSONArray jsonArray = actionTypeJSONObj.getJSONArray("list");
                jsonArray.add(json);
            } else {
                // Nodes with an empty actionName get no array of their own and are skipped when
                // none exists.
                if (!TextUtils.isEmpty(baseNode.actionName) && actionTypeJSONObj.get(baseNode.actionName) == null) {
                    actionTypeJSONObj.put(baseNode.actionName, new JSONArray());
                }
                JSONArray actionNameJSONArray = actionTypeJSONObj.getJSONArray(baseNode.actionName);
                if(actionNameJSONArray == null) continue;
                actionNameJSONArray.add(json);
            }

        }
        return result;
    }

    /**
     * Copies each BaseNode field to a JSON key of the same name, so row fields appear flat inside
     * the grouped arrays.
     */
    private static JSONObject convertNodeToJSON(BaseNode baseNode) {
        if(AndroidInstantRuntime.support($ipChange,"160789")) return (JSONObject)$ipChange.ipc$dispatch("160789",new Object[]{baseNode});
        JSONObject json = new JSONObject();
        json.put("actionType", baseNode.actionType);
        json.put("scene", baseNode.scene);

        json.put("seqId", baseNode.seqId);
        json.put("bizId", baseNode.bizId);
        json.put("createTime", baseNode.createTime);
        json.put("updateTime", baseNode.updateTime);

        json.put("actionDuration", baseNode.actionDuration);
        json.put("periodSessionId", baseNode.periodSessionId);
        json.put("bizArgKVS", baseNode.bizArgKVS);
        json.put("sessionId", baseNode.sessionId);

        json.put("fromScene", baseNode.fromScene);
        json.put("toScene", baseNode.toScene);
        json.put("isFirstEnter", baseNode.isFirstEnter);
        json.put("actionArgs", baseNode.actionArgs);
        json.put("actionName", baseNode.actionName);
        return json;
    }

}
