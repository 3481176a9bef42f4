/*
 * Holds one feature query's settings and turns a JSON consume config into per-table FeatureConfig
 * entries, each of which builds a SQL select and collects feature strings. Callers set bizScene
 * and featureScene, which is split into bizIdentifier and invokeId, before calling
 * parseConsumConfig, because parsing copies both values into every FeatureConfig. Parsing also
 * records maxColSize, the longest key list, which getQuerySql takes so that every table's select
 * yields the same number of columns. Feature strings are added through insertFeature and read back
 * as a three-element array through getFeatures, and clone builds its copy by parsing the stored
 * config again.
 */
package com.ralrolia.android.feature.data;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.query.LQueryArgs;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class QueryInfo {
    private boolean allow;
    private boolean toUT;
    private String featureType;

    private LQueryArgs queryArgs;
    private String bizScene;
    private String featureScene;
    private String invokeId;
    private String bizIdentifier;

    /**
     * Kept only so clone can parse the same config again; parsing reads it and never changes it.
     */
    private JSONObject consumeConfig;//特征表配置

    /**
     * Keyed by table name, rebuilt from scratch on each parseConsumConfig call.
     */
    private Map<String, FeatureConfig> featureConfigs = new HashMap<>();
    /**
     * Largest key count over all parsed tables; it is 0 until a config with at least one table is
     * parsed.
     */
    private int maxColSize = 0;

    /**
     * featureScene 格式为 "bizIdentifier|invokeId"，拆分后分别保存
     *
     * @param featureScene 特征场景
     */
    public void setFeatureScene(String featureScene) {
        // A blank scene is only reported and the assignment below still runs.
        if (StringUtils.isBlank(featureScene)) {
            SpmLogCator.handleThrowable("RTFeature", new IllegalArgumentException("bizScene can not be null"));
        }

        this.featureScene = featureScene;
        // The pipe is escaped because split takes a regex, so "biz|inv" gives bizIdentifier "biz"
        // and invokeId "inv"; for "a|b|c" only the first two parts are used.
        String[] bizssplit = this.featureScene.split("\\|");
        if (bizssplit.length >= 2) {
            setBizIdentifier(bizssplit[0]);
            setInvokeId(bizssplit[1]);
        } else {
            SpmLogCator.handleThrowable("RTFeature", new IllegalArgumentException("this.bizScene不合法"));
        }
    }

    public String getInvokeId() {
        return invokeId;
    }

    public void setInvokeId(String invokeId) {
        this.invokeId = invokeId;
    }

    public String getBizIdentifier() {
        return bizIdentifier;
    }

    public void setBizIdentifier(String bizIdentifier) {
        this.bizIdentifier = bizIdentifier;
    }

    public String getFeatureScene() {
        return featureScene;
    }


    public boolean isToUT() {
        return toUT;
    }

    public void setToUT(boolean toUT) {
        this.toUT = toUT;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public LQueryArgs getQueryArgs() {
        return queryArgs;
    }

    public void setQueryArgs(LQueryArgs queryArgs) {
        this.queryArgs = queryArgs;
    }

    public String getFeatureType() {
        return featureType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    /**
     * 解析特征配置
     * 格式
     * {
     * "features":
     * {
     * 　　　　"t_log_action":{
     * 　　　　　　"keys":["event","arg1","fail_code","start","end"],//特征所需要的字段
     * 　　　　　　"limit":10, //表格的需要上传的记录数
     * 　　　　　　"sort":"aid desc", // 表格记录的排序方式
     * 　　　　　　"where" : {"ut_session_id":"..."}, 表格的查询的过滤条件
     * }
     * },
     * "fchk": {
     * "mxlen":123, 特征压缩到最大的长度
     * "mxtime":123 特征等待时间
     * }
     * }
     */
    public void parseConsumConfig(JSONObject consumeConfig) {
        // Clearing first means a null or empty config leaves no tables and a maxColSize of 0, not
        // stale entries from an earlier parse.
        featureConfigs.clear();
        maxColSize = 0;
        this.consumeConfig = consumeConfig;
        if (consumeConfig == null || consumeConfig.isEmpty()) {
            return;
        }

        JSONObject featureJsons = consumeConfig.getJSONObject("features");
        if (featureJsons == null || featureJsons.isEmpty()) {
            return;
        }

        JSONObject fchkCfg = consumeConfig.getJSONObject("fchk");
        // Defaults of 2000 characters and 5000 apply when fchk or either of its keys is absent,
        // and the same values go to every table.
        int maxLen = 2000;
        int maxTime = 5 * 1000;
        if (fchkCfg != null) {
            if (fchkCfg.containsKey("mxlen")) {
                maxLen = fchkCfg.getIntValue("mxlen");
            }

            if (fchkCfg.containsKey("mxtime")) {
                maxTime = fchkCfg.getIntValue("mxtime");
            }
        }

        // Entries whose key is blank or whose value is not an object or is empty are skipped.
        for (String tableKey : featureJsons.keySet()) {
            if (StringUtils.isNotBlank(tableKey)
                    && featureJsons.getJSONObject(tableKey) != null) {
                //解析 表结构Json
                JSONObject tableCfg = featureJsons.getJSONObject(tableKey);
                if (tableCfg == null || tableCfg.isEmpty()) {
                    continue;
                }
                FeatureConfig fc = new FeatureConfig();
                fc.setTableName(tableKey);
                // getIntValue gives 0 when limit is missing, and getQuerySql then adds no limit
                // clause.
                fc.setLimit(tableCfg.getIntValue("limit"));
                fc.setMaxLen(maxLen);
                fc.setMaxTime(maxTime);
                JSONArray keyArray = tableCfg.getJSONArray("keys");
                String[] keys = keyArray.toArray(new String[keyArray.size()]);
                fc.setKeys(keys);
                fc.setSort(tableCfg.getString("sort"));
                fc.setWhereJson(tableCfg.getJSONObject("where"));
                // Scene values are copied now, so setting featureScene or bizScene after parsing
                // does not reach the existing FeatureConfigs.
                fc.setFeatureScene(featureScene);
                fc.setBizScene(bizScene);
                featureConfigs.put(tableKey, fc);
                // For example, tables with 5 and 3 keys give maxColSize 5.
                maxColSize = Math.max(maxColSize, keyArray.size());
            }
        }

    }

    /**
     * @param tableName 表DB名称
     */
    public FeatureConfig getFeatureConfig(String tableName) {
        // A blank name returns null without a lookup, the same result as an unknown name.
        if (StringUtils.isNotBlank(tableName)) {
            return featureConfigs.get(tableName);
        }
        return null;
    }

    public Collection<FeatureConfig> getFeatureConfigs() {
        // This is the map's live values view, so a later parse empties or refills what the caller
        // holds.
        return featureConfigs.values();
    }

    public String getBizScene() {
        return bizScene;
    }

    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    /**
     * 取列的最大值
     */
    public int getMaxColSize() {
        return maxColSize;
    }

    /**
     * One table's query settings plus the feature text collected from its rows.
     */
    public static class FeatureConfig {
        private String tableName;
        private String[] keys; // 依赖的字段
        private String colKeys = ""; // 依赖字段的紧凑stirng
        private String featureScene;
        private String bizScene;
        /**
         * Feature strings joined with "#", capped at maxLen characters.
         */
        private String features = "";//最终特征

        private int limit;//行数
        private int maxLen;//最大压缩长度
        private int maxTime;//最大等待时间
        private String sort;// 排序

        private JSONObject whereJson;

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String[] getKeys() {
            return keys;
        }

        public void setKeys(String[] keys) {
            this.keys = keys;
            // Keys are joined with "|" into colKeys, so ["event","arg1"] gives "event|arg1";
            // passing null leaves the earlier colKeys in place.
            if (this.keys != null) {
                StringBuilder strb = new StringBuilder();
                for (int i = 0; i < keys.length; i++) {
                    strb.append(keys[i]);
                    if (i < keys.length - 1) {
                        strb.append("|");
                    }
                }
                this.colKeys = strb.toString();
            }
        }

        public String getFeatureScene() {
            return featureScene;
        }

        public void setFeatureScene(String featureScene) {
            this.featureScene = featureScene;
        }

        public String getBizScene() {
            return bizScene;
        }

        public void setBizScene(String bizScene) {
            this.bizScene = bizScene;
        }

        /**
         * 是否包含有效的特征
         */
        public boolean hasValidFeature() {
            return StringUtils.isNotBlank(features);
        }

        public int keySize() {
            return keys != null ? keys.length : 0;
        }

        public int limitSize() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getMaxLen() {
            return maxLen;
        }

        public void setMaxLen(int maxLen) {
            this.maxLen = maxLen;
        }

        public int getMaxTime() {
            return maxTime;
        }

        public void setMaxTime(int maxTime) {
            this.maxTime = maxTime;
        }

        /**
         * 插入特征值，超过最大长度时忽略
         *
         * @param feature 特征值
         */
        public void insertFeature(String feature) {
            // The length check always reserves one character for the "#" separator, even for the
            // first item. For example, with features "abc" and feature "def" it tests 3+3+1=7
            // against maxLen and gives "abc#def". A blank or over-long value is dropped silently,
            // and a shorter value sent later can still fit.
            if (StringUtils.isNotBlank(feature)
                    && (features.length() + feature.length() + 1) <= maxLen) {
                if (StringUtils.isNotBlank(this.features)) {
                    this.features += "#";
                }
                this.features += feature;
            }
        }

        public JSONArray getFeatures() {
            // The array is always [tableName, colKeys, features], so its consumer reads by
            // position.
            JSONArray result = new JSONArray();
            result.add(tableName);
            result.add(colKeys);
            result.add(features);
            return result;
        }

        /**
         * 排序
         */
        public String sortBy() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public JSONObject getWhereJson() {
            return whereJson;
        }

        public void setWhereJson(JSONObject whereJson) {
            this.whereJson = whereJson;
        }

        /**
         * 返回实时查询的SQL语句，条件不满足时返回空串
         */
        public String getQuerySql(int maxColSize) {
            // An empty string tells the caller there is no query for this table, either because it
            // has no keys or because a table name or scene is missing.
            if (this.keySize() <= 0
                    || StringUtils.isBlank(tableName)
                    || StringUtils.isBlank(featureScene)
                    || StringUtils.isBlank(bizScene)) {
                return "";
            }

            // The caller is expected to pass QueryInfo.getMaxColSize() so that every table's
            // select has the same width.
            String colSql = getCols(maxColSize);

            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("select * from (select ");
            sqlBuilder.append(colSql);
            sqlBuilder.append(" from ");
            sqlBuilder.append(tableName);
            // Only the ut_session_id entry of the where object is used. Its value is the column
            // name and the current LTracker session id is the compared value, so
            // {"ut_session_id":"sid"} with session abc gives " where sid = 'abc'"; other entries
            // are ignored.
            if (whereJson != null && !whereJson.isEmpty()) {
                String utIdDB = whereJson.getString("ut_session_id");
                String utSessionId = LTracker.getSessionId();
                if (StringUtils.isNotBlank(utIdDB) && StringUtils.isNotBlank(utSessionId)) {
                    sqlBuilder.append(" where ");
                    sqlBuilder.append(utIdDB);
                    sqlBuilder.append(" = ");
                    sqlBuilder.append("\'");
                    sqlBuilder.append(escapeSql(utSessionId));
                    sqlBuilder.append("\'");
                }
            }

            // The sort text is appended as it stands, for example "aid desc".
            if (StringUtils.isNotBlank(sort)) {
                sqlBuilder.append(" order by ");
                sqlBuilder.append(sort);
            }
            if (limit > 0) {
                sqlBuilder.append(" limit ");
                sqlBuilder.append(limit);
            }
            // The whole statement is wrapped as select * from (...), for example select * from
            // (select ... from t_log_action order by aid desc limit 10).
            sqlBuilder.append(")");

            return sqlBuilder.toString();
        }

        @NonNull
        private String getCols(int maxColSize) {
            StringBuilder builder = new StringBuilder();
            if (keys != null && keys.length > 0) {
                // The loop runs to maxColSize, not keys.length. With keys [event, arg1] and
                // maxColSize 4 it emits "event,arg1,'',''", and keys past maxColSize are left out.
                for (int i = 0; i < maxColSize; i++) {
                    if (i < keys.length) {
                        // "列名->键名" 形式表示从列中按 键=值 提取
                        if (keys[i].contains("->")) {
                            String[] segments = keys[i].split("->");
                            // A key such as "arg1->code" becomes an expression that pulls the
                            // value of code out of the arg1 column; any other number of "->" parts
                            // keeps the key text unchanged.
                            if (segments.length == 2) {
                                builder.append(keyValue(segments[0], ",", "=", segments[1]));
                            } else {
                                builder.append(keys[i]);
                            }
                        } else {
                            builder.append(keys[i]);
                        }
                    } else {
                        builder.append("''");
                    }
                    if (i < maxColSize - 1) {
                        builder.append(",");
                    }
                }
            }
            // Three literal columns carrying the table name and both scenes come before the key
            // columns, so each result row says where it came from.
            String returnS = "'" + escapeSql(tableName) + "' as tablenName,'" + escapeSql(featureScene) + "' as featureScene,'"
                    + escapeSql(bizScene) + "' as bizScene,"
                    + builder.toString();
            return returnS;
        }

        // 转义SQL字符串字面量中的单引号
        private static String escapeSql(String value) {
            // Doubling each single quote keeps a value inside a quoted SQL literal, so "it's"
            // becomes "it''s".
            return value == null ? null : value.replace("'", "''");
        }

        /**
         * Builds a CASE expression for a column holding text such as "k1=v1,k2=v2". It yields NULL
         * unless the column starts with "key=" or contains ",key=". Otherwise the nested substr
         * and instr calls cut the text after that marker up to the next comma, or to the end of
         * the column when no comma follows.
         */
        private String keyValue(String col, String split, String equel, String key) {
            String preKey = key + equel;
            String tailKey = split + key + equel;
            String tmpValue = "case when " + col + " like '" + preKey + "%' or " + col + " like '%" + tailKey + "%' then case when  instr(" + col + ", '" + preKey
                    + "') = 0 then substr(substr(" + col + ", instr(" + col + ", '" + preKey + "') + length('" + preKey + "')), 0, case when instr(substr(" + col + ", instr(" + col
                    + ", '" + preKey + "')  + length('" + preKey + "')), '" + split + "') > 0"
                    + " then instr(substr(" + col + ", instr(" + col + ", '" + preKey + "')  + length('" + preKey + "')), '" + split + "') else length(substr(" + col + ", instr(" + col
                    + ", '" + preKey + "') + length('" + preKey + "'))) + 1 end)"
                    + " else substr(substr(" + col + ", instr(" + col + ", '" + tailKey + "') + length('" + tailKey + "')), 0, case when instr(substr(" + col + ", instr(" + col
                    + ", '" + tailKey + "')  + length('" + tailKey + "')), '" + split + "') > 0"
                    + " then instr(substr(" + col + ", instr(" + col + ", '" + tailKey + "')  + length('" + tailKey + "')), '" + split + "') else length(substr(" + col + ", instr(" + col
                    + ", '" + tailKey + "') + length('" + tailKey + "'))) + 1 end) "
                    + " end ELSE NULL END";
            return tmpValue;
        }
    }

    /**
     * 复制当前查询信息
     */
    @Override
    public QueryInfo clone() {
        QueryInfo result = new QueryInfo();

        // bizScene and featureScene must be set before parseConsumConfig below, because parsing
        // copies them into each new FeatureConfig.
        result.setBizScene(bizScene);
        result.setFeatureScene(featureScene);

        result.setAllow(allow);
        result.setToUT(toUT);
        // The copy shares the same LQueryArgs object, since the setter only stores the reference.
        result.setQueryArgs(queryArgs);
        // Parsing again gives the copy its own FeatureConfig objects with empty features, so text
        // already collected is not carried over.
        result.parseConsumConfig(consumeConfig);
        result.setFeatureType(featureType);
        return result;
    }
}
