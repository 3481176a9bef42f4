/*
 * Runs one combined feature lookup. The constructor sorts query infos by featureType into a "pufs"
 * map and a "pufs_cache" map, both keyed by featureScene. execQuery fills each info's feature
 * configs, the first from one SQL union query and the second from PUFSCache. Each row becomes a
 * string of values joined by "|", with blank values written as "-". Both maps are then formatted
 * into one JSON object keyed by bizScene, and each info with toUT set is also reported to
 * LTracker.
 */
package com.ralrolia.android.feature.query;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.dao.PUFSDao;
import com.ralrolia.android.feature.data.PUFSCache;
import com.ralrolia.android.feature.data.QueryInfo;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class PUFSQuery {
    final PUFSDao pufsDao;
    final PUFSCache pufsCache;
    /**
     * Keyed by featureScene. A later info with the same scene replaces the earlier one.
     */
    final Map<String, QueryInfo> pufsQueryInfoMap;
    final Map<String, QueryInfo> cacheQueryInfoMap;

    public static final String DATA_FEATURE_SCENE = "featureScene";
    /**
     * A config key of the form "field->name" means: read field as a comma-separated "k=v" list and
     * take the value of name.
     */
    public static final String DATA_FEATURE_SEP_KEYVALUE = "->";

    public static final String DATA_FEATURE_TYPE = "featureType";

    public PUFSQuery(List<QueryInfo> queryInfos, PUFSDao pufsDao){
        this.pufsDao = pufsDao;
        this.pufsCache = new PUFSCache();

        this.pufsQueryInfoMap = new HashMap<String, QueryInfo>();
        this.cacheQueryInfoMap = new HashMap<String, QueryInfo>();

        if(queryInfos != null){
            for(QueryInfo queryInfo : queryInfos){
                if(queryInfo == null || StringUtils.isBlank(queryInfo.getFeatureScene())){
                    continue;
                }
                if("pufs".equals(queryInfo.getFeatureType())){
                    // Both maps hold clones rather than the caller's objects, and setBizScene and
                    // insertFeature act on those clones.
                    pufsQueryInfoMap.put(queryInfo.getFeatureScene(), queryInfo.clone());
                } else if("pufs_cache".equals(queryInfo.getFeatureType())) {
                    cacheQueryInfoMap.put(queryInfo.getFeatureScene(), queryInfo.clone());
                }
            }
        }


    }

    public String execQuery(){

        execPufsQuery();
        execCacheQuery();

        JSONObject resultObject = new JSONObject();

        // Both results are keyed by bizScene and the cache result is merged last, so on the same
        // bizScene the cache entry wins.
        JSONObject pufsObject = formatFeature(pufsQueryInfoMap.values());
        JSONObject cacheObject = formatFeature(cacheQueryInfoMap.values());

        resultObject.putAll(pufsObject);
        resultObject.putAll(cacheObject);

        // The result is empty when no info has a non-blank bizScene.
        if(resultObject.isEmpty()){
            return "";
        }

        return resultObject.toJSONString();
    }

    public void execPufsQuery(){
        if(pufsQueryInfoMap.isEmpty()){
            return;
        }

        // SELECTs joined by union all must return the same number of columns. Each config
        // therefore builds its SQL to the widest column count among all pufs infos. If no info
        // reports a positive width, no query runs.
        int maxColSize = 0;
        for(QueryInfo queryInfo : pufsQueryInfoMap.values()){
            maxColSize = Math.max(maxColSize, queryInfo.getMaxColSize());
        }
        if(maxColSize <= 0){
            return;
        }

        StringBuilder sqlStringBuilder = new StringBuilder();

        for(QueryInfo queryInfo : pufsQueryInfoMap.values()){
            if(queryInfo == null || !"pufs".equals(queryInfo.getFeatureType())){
                continue;
            }
            Collection<QueryInfo.FeatureConfig> featureConfigs = queryInfo.getFeatureConfigs();
            if(featureConfigs == null || featureConfigs.isEmpty()){
                continue;
            }

            for(QueryInfo.FeatureConfig featureConfig: featureConfigs){
                if(featureConfig == null){
                    continue;
                }

                String sql = featureConfig.getQuerySql(maxColSize);
                if(StringUtils.isNotBlank(sql)){
                    // Every piece gets a trailing separator, which is cut off below. For example,
                    // "A union all B union all " becomes "A union all B".
                    sqlStringBuilder.append(sql).append(" union all ");
                }
            }
        }

        String sql = sqlStringBuilder.toString();
        if(sql.contains(" union all ")){
            sql = sql.substring(0, sql.lastIndexOf(" union all "));
        }

        if(StringUtils.isNotBlank(sql)){
            // parseCursor expects columns 0 to 2 to be key, featureScene and bizScene, with the
            // feature values after them.
            Cursor cursor = pufsDao.rawQuery(sql, null);

            parseCursor(cursor);
        }

    }

    private final String UNION_ALL = " union all ";

    public void execCacheQuery(){
        if(cacheQueryInfoMap.isEmpty()){
            return;
        }

        for(QueryInfo queryInfo : cacheQueryInfoMap.values()){
            if(queryInfo == null){
                continue;
            }
            // An info is skipped only when it is neither allowed nor reported.
            if(!queryInfo.isAllow() && !queryInfo.isToUT()){
                continue;
            }

            JSONObject cacheObject = pufsCache.queryCache(queryInfo);
            if(cacheObject == null || cacheObject.isEmpty()){
                continue;
            }

            // The cache object maps each feature key to an array of argument objects, and each
            // object becomes one feature row.
            for(String featureKey : cacheObject.keySet()){
                JSONArray cacheArgsArray = cacheObject.getJSONArray(featureKey);
                if(cacheArgsArray == null || cacheArgsArray.isEmpty()){
                    continue;
                }

                QueryInfo.FeatureConfig featureConfig = queryInfo.getFeatureConfig(featureKey);
                if(featureConfig == null || featureConfig.keySize() <= 0){
                    continue;
                }

                for(int i = 0; i < cacheArgsArray.size(); i++){
                    JSONObject cacheArgObject = cacheArgsArray.getJSONObject(i);
                    if(cacheArgObject == null || cacheArgObject.isEmpty()){
                        continue;
                    }

                    StringBuilder feature = new StringBuilder();

                    // Each config key names a field of the argument object. For example, with key
                    // "args->page" and args "page=home,x=1", the value is "home". If the args
                    // field is missing or cannot be parsed, the value is read from the literal
                    // key, and a blank result becomes "-".
                    for(String key : featureConfig.getKeys()){
                        String value = cacheArgObject.getString(key);
                        if(key.contains(DATA_FEATURE_SEP_KEYVALUE)){
                            String[] keyWrapper = key.split(DATA_FEATURE_SEP_KEYVALUE);
                            if(keyWrapper.length == 2){
                                Map<String, String> argsMap = args2Map(cacheArgObject.getString(keyWrapper[0]));
                                if(argsMap != null && !argsMap.isEmpty()){
                                    value = argsMap.get(keyWrapper[1]);
                                }
                            }
                        }

                        if(StringUtils.isBlank(value)){
                            value = "-";
                        }

                        // Values are never blank after the "-" replacement, so every value after
                        // the first is preceded by "|". Keys a and b, with a="x" and b missing,
                        // give "x|-".
                        if(StringUtils.isNotBlank(feature.toString())){
                            feature.append("|");
                        }
                        feature.append(value);

                    }

                    featureConfig.insertFeature(feature.toString());
                }
            }
        }


    }

    /**
     * Splits on ",", then on "=". Blank entries and blank names are skipped, a bare name maps to
     * "", and a later duplicate overwrites an earlier one. Only the text up to a second "=" is
     * kept. Example: "a=1,b,=x" gives {a=1, b=""}. Blank input, or input such as ",," that splits
     * to nothing, returns null.
     */
    public static Map<String, String> args2Map(String args){
        if(StringUtils.isBlank(args)){
            return null;
        }
        String[] argsStr = args.split(",");
        if(argsStr.length <= 0){
            return null;
        }

        Map<String, String> argsMap =  new LinkedHashMap<String, String>();

        for(String arg : argsStr){
            if(StringUtils.isNotBlank(arg)){
                String[] kv = arg.split("=");
                if(kv.length >= 1) {
                    if(StringUtils.isBlank(kv[0])){
                        continue;
                    }
                    if(kv.length == 1){
                        argsMap.put(kv[0], "");
                    } else {
                        if(kv[1] == null){
                            kv[1] = "";
                        }
                        argsMap.put(kv[0], kv[1]);
                    }
                }

            }
        }

        return argsMap;
    }

    private void parseCursor(Cursor cursor){
        if(cursor == null || cursor.getCount() <= 0){
            return;
        }

        while (cursor.moveToNext()) {
            //基本信息获取
            String key = cursor.getString(0);
            String featureScene = cursor.getString(1);
            String bizScene = cursor.getString(2);
            QueryInfo queryInfo = pufsQueryInfoMap.get(featureScene);
            // Rows for unknown scenes, or for infos that are neither allowed nor reported, are
            // dropped.
            if (queryInfo == null || !(queryInfo.isAllow() || queryInfo.isToUT())) {
                continue;
            }
            // bizScene comes from the result rows, so the last row for a scene decides the key
            // used in formatFeature.
            queryInfo.setBizScene(bizScene);

            QueryInfo.FeatureConfig featureConfig = queryInfo.getFeatureConfig(key);
            if (featureConfig != null) {
                int colSize = featureConfig.keySize();

                StringBuilder feature = new StringBuilder();

                // The row is read from column 3 for keySize columns. For example, keySize 2 reads
                // columns 3 and 4 and gives "v3|v4".
                for (int index = 3; index < 3 + colSize; index++) {
                    String data = cursor.getString(index);
                    if(StringUtils.isBlank(data)){
                        data = "-";
                    }
                    feature.append(data);
                    if (index < 3 + colSize - 1) {
                        feature.append("|");
                    }
                }

                featureConfig.insertFeature(feature.toString());
            }

        }
    }

    private final String DATA_FETCH_TIME = "fetchTime";
    private final String DATA_TT = "TT";
    private final String DATA = "data";

    /**
     * Each toUT info is reported whether or not it is allowed, even when its data is empty. Infos
     * with a blank bizScene are only reported and never appear in the result. A disallowed info
     * gets FeatureQuerier's error result under its bizScene, and a later info with the same
     * bizScene overwrites the earlier one.
     */
    private JSONObject formatFeature(Collection<QueryInfo> queryInfos){
        JSONObject result = new JSONObject();

        if(queryInfos.isEmpty()){
            return result;
        }

        for(QueryInfo queryInfo : queryInfos){
            if(queryInfo == null){
                continue;
            }
            JSONObject data = queryInfo2Features(queryInfo);

            if(queryInfo.isToUT()){
                Map<String, String> args = new HashMap<String, String>();
                // The feature JSON is URL-encoded before it goes into the tracking args.
                args.put("rt_feature_value", LTrackerUtils.urlEncode(data.toJSONString()));
                args.put("biz_scene", queryInfo.getBizScene());
                LTracker.customAdvance("19997", "LBehavor_RTFeature", "rt_feature_query", "", "", args);
            } else {
                Logger.d("RTFeature", "not to ut query feature:", data.toJSONString());
            }

            if(StringUtils.isBlank(queryInfo.getBizScene())){
                continue;
            }

            if(queryInfo.isAllow()){
                result.put(queryInfo.getBizScene(), data);
            } else {
                result.put(queryInfo.getBizScene(), FeatureQuerier.errorResult("60301_lbehavor"));
            }

        }

        return result;
    }

    /**
     * Each config that holds valid features adds one array element. If none does, an empty object
     * is returned without the time, TT, type or scene fields.
     */
    private JSONObject queryInfo2Features(QueryInfo queryInfo){
        JSONObject jsonObject = new JSONObject();

        if(queryInfo == null){
            return jsonObject;
        }

        Collection<QueryInfo.FeatureConfig> featureConfigs = queryInfo.getFeatureConfigs();
        JSONArray jsonArray = new JSONArray();
        if(featureConfigs == null || featureConfigs.isEmpty()){

        } else {
            for(QueryInfo.FeatureConfig featureConfig : featureConfigs){
                if(featureConfig != null && featureConfig.hasValidFeature()){
                    jsonArray.add(featureConfig.getFeatures());
                }
            }
        }

        if(!jsonArray.isEmpty()){
            jsonObject.put(DATA, jsonArray);
            jsonObject.put(DATA_FETCH_TIME, System.currentTimeMillis());
            jsonObject.put(DATA_TT,"1");

            jsonObject.put(DATA_FEATURE_TYPE, queryInfo.getFeatureType());
            jsonObject.put(DATA_FEATURE_SCENE, queryInfo.getFeatureScene());
        }

        return jsonObject;
    }


}
