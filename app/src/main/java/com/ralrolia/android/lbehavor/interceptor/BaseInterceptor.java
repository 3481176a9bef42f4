/*
 * Turns one tracking log map into a behavior record and sends it as events through the
 * HighwayService client. intercept fixes the order: decode gokey into the map, let the subclass
 * parse its keys and choose its config, decide whether the log is wanted by config or by a listed
 * entity type, then build behavorData from context values, log fields and config-driven renames. A
 * config match sends the subclass event and writes a '||'-joined line to LBehavorCache. An entity
 * match sends a 'behavor.<action>.<entity>' event and may insert into LBehavorCacheNew. A static
 * map keyed by page id holds click params that subclasses store and later take.
 */
package com.ralrolia.android.lbehavor.interceptor;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.ralrolia.android.lbehavor.cache.LBehavorCache;
import com.ralrolia.android.lbehavor.cache.LBehavorCacheNew;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.highway.HighwayService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseInterceptor {
    public static final String KEY_HIGHWAY_TOPIC = "lbehavor_highway_topic";
    public static final String KEY_HIGHWAY_BIZID = "lbehavor_highway_bizid";
    public static final String KEY_BIZ_TYPE = "lbehavor_biztype";
    public static final String KEY_ACTION_TYPE = "lbehavor_actiontype";
    public static final String KEY_ENTITY_TYPE = "entity_type";
    public static final String KEY_UT_RECORD_TS = "ut_record_ts";
    /**
     * Shared by every instance; created on first store in setPVClickData, and each entry is
     * removed when read by getPVClickData.
     */
    private static Map<String, JSONArray> pvclickData;
    private static final List<HighwayData> cacheData = new CopyOnWriteArrayList<>();
    /**
     * Kept across intercept calls on the same instance: createBehavorData only puts or overwrites
     * keys and never clears the object.
     */
    JSONObject behavorData;
    /**
     * The caller's map itself; checkLogMap writes decoded keys into it, so the caller sees those
     * changes.
     */
    Map<String, String> logMap;

    public abstract JSONObject getSubConfig();

    public abstract String getBizType();

    public abstract String getCacheKey();

    public abstract String getEventName();

    public abstract String getCacheSpm();

    public abstract void parseLogMap();

    public void intercept(Map<String, String> logMap) throws JSONException {
        this.logMap = logMap;
        // checkLogMap must run before parseLogMap so subclasses see keys decoded from gokey and
        // page_id copied from o2o_page_id.
        checkLogMap();
        parseLogMap();
        // Both flags are read after parseLogMap because needIntercept depends on the config the
        // subclass picked there.
        boolean needIntercept = needIntercept();
        boolean checkEntityTypeFlag = checkEntityType();
        if (needIntercept || checkEntityTypeFlag) {
            createBehavorData();
            // The timestamp is put after createBehavorData, so no config value can replace it.
            behavorData.put("timestamp", String.valueOf(System.currentTimeMillis()));

            try {
                // The global validate id is the solution id for both events; a blank value is
                // replaced by the EMPTY_SOL marker.
                String checksoltbl = LTracker.getGlobalProperty("__ltracker_validate_id__");
                if (needIntercept) {
                    commitEvent(getEventName(),
                            new org.json.JSONObject(behavorData.toJSONString()),
                            StringUtils.isNotBlank(checksoltbl) ? checksoltbl : "EMPTY_SOL");

                    cacheBehavor();
                }
                // Read back from behavorData, so the action type is non-blank only if a subclass
                // or createBehavorData put one.
                String entityType = behavorData.getString(KEY_ENTITY_TYPE);
                String ats = behavorData.getString(KEY_ACTION_TYPE);
                //行为实体化
                if (checkEntityTypeFlag && StringUtils.isNotBlank(entityType) && StringUtils.isNotBlank(ats)) {
                    // The flag is in the JSON copy sent with the entity event and is removed
                    // before caching, so the cached record lacks it. For action click and entity
                    // shop the event name is 'behavor.click.shop'.
                    behavorData.put("lbehavor_isnewlbehavor", "1");
                    commitEvent("behavor." + ats + "." + entityType,
                            new org.json.JSONObject(behavorData.toJSONString()),
                            StringUtils.isNotBlank(checksoltbl) ? checksoltbl : "EMPTY_SOL");
                    behavorData.remove("lbehavor_isnewlbehavor");
                    cacheBehavorNew();
                }

            } catch (org.json.JSONException jsonException) {

            }
        }
    }

    /**
     * 上报数据
     */
    private void commitEvent(String eventName, org.json.JSONObject params, String solutionId) {
        // params is an org.json copy built from behavorData's JSON text, while the log line prints
        // the live behavorData; the trigger id is always EMPTY_TRI.
        HighwayService.getHighwayClient().sendEvent(
                eventName,
                params,
                solutionId,
                "EMPTY_TRI"
        );
        Logger.w("BaseInterceptor", "sendEvent behavorData:" + behavorData);
    }

    /**
     * Subclasses put their action type first and then call this method; on an entity match a
     * log-supplied action type replaces it only if the context's action list contains it.
     */
    protected void createBehavorData() throws JSONException {
        if (behavorData == null) {
            behavorData = new JSONObject();
        }
        behavorData.put("appkey", LBehavor.instance.getBehavorContext().getAppKey());
        behavorData.put("appversion", LBehavor.instance.getBehavorContext().getAppVersion());
        behavorData.put("sessionid", LTracker.getSessionId());
        behavorData.put("userid", LBehavor.instance.getBehavorContext().getUseId());
        // Page fields are copied even when absent, so the key may be present with a null value.
        behavorData.put("pageid", logMap.get("utpvid"));
        behavorData.put("alsc_page_id", logMap.get("page_id"));
        behavorData.put("alsc_page_createid", logMap.get("alsc_page_createid"));
        behavorData.put("alsc_pvid", logMap.get("alsc_pvid"));
        behavorData.put("pagename", logMap.get("PAGE"));
        behavorData.put("ut_record_ts", logMap.get("ut_record_ts"));
        // City and district come from the log when non-blank and otherwise fall back to the
        // context values.
        String cityid = logMap.get("city_id");
        if (StringUtils.isNotBlank(cityid)) {
            behavorData.put("cityid", cityid);
        } else {
            behavorData.put("cityid", LBehavor.instance.getBehavorContext().getCityId());
        }
        String districtid = logMap.get("district_id");
        if (StringUtils.isNotBlank(districtid)) {
            behavorData.put("districtid", districtid);
        } else {
            behavorData.put("districtid", LBehavor.instance.getBehavorContext().getDistrictId());
        }
        // Topic, bizid and release type are added only when non-blank, so otherwise the keys stay
        // absent.
        String topic = logMap.get(KEY_HIGHWAY_TOPIC);
        if (StringUtils.isNotBlank(topic)) {
            behavorData.put(KEY_HIGHWAY_TOPIC, topic);
        }
        String bizid = logMap.get(KEY_HIGHWAY_BIZID);
        if (StringUtils.isNotBlank(bizid)) {
            behavorData.put(KEY_HIGHWAY_BIZID, bizid);
        }
        String aplus_app_release_type = logMap.get("aplus_app_release_type");
        if (StringUtils.isNotBlank(aplus_app_release_type)) {
            behavorData.put("aplus_app_release_type", aplus_app_release_type);
        }
        if (checkEntityType()) {
            behavorData.put(KEY_ENTITY_TYPE, logMap.get(KEY_ENTITY_TYPE));
            String actiontype = logMap.get(KEY_ACTION_TYPE);
            if (StringUtils.isNotBlank(actiontype) && LBehavor.instance.getBehavorContext().getActionList().contains(actiontype)) {
                behavorData.put(KEY_ACTION_TYPE, actiontype);
            }
            String biztype = getBizType();
            if (StringUtils.isNotBlank(biztype)) {
                behavorData.put(KEY_BIZ_TYPE, biztype);
            }
        }
        // Runs last, so config-driven keys can overwrite any field set above with the same name.
        handleParamList(getSubConfig(), logMap, behavorData);
    }

    /**
     * Fills behavorData in four passes: plain string entries of subConfig as constants, paramlist
     * renames from the log, shadowParams fallbacks, then the paramlist of the context's config for
     * the log's entity_type.
     */
    void handleParamList(JSONObject subConfig, Map<String, String> logMap, JSONObject behavorData) throws JSONException {
        if (behavorData == null) behavorData = new JSONObject();

        if (subConfig != null) {
            for (String s : subConfig.keySet()) {
                // Only non-blank string values are copied as-is; nested objects such as paramlist
                // or shadowParams fail the instanceof test here.
                if (StringUtils.isNotBlank(s) && subConfig.get(s) instanceof String && StringUtils.isNotBlank(subConfig.getString(s))) {
                    behavorData.put(s, subConfig.get(s));
                }
            }
            if (subConfig.containsKey("paramlist")) {
                JSONObject paramlist = subConfig.getJSONObject("paramlist");
                if (paramlist != null && paramlist.size() > 0) {
                    Map<String, JSONObject> jsonMap = new HashMap<>();
                    for (String k : paramlist.keySet()) {
                        if (StringUtils.isNotBlank(k)) {
                            // A string entry renames a log key: paramlist {"shop_id":"shopid"}
                            // with log shop_id=12 puts shopid="12"; blank log values are skipped.
                            if (paramlist.get(k) instanceof String && StringUtils.isNotBlank(paramlist.getString(k))) {
                                if (StringUtils.isNotBlank(logMap.get(k))) {
                                    behavorData.put(paramlist.getString(k), "" + logMap.get(k));
                                }
                            } else if (paramlist.get(k) instanceof JSONObject) {
                                JSONObject paramItem = paramlist.getJSONObject(k);
                                if (paramItem != null) {
                                    jsonMap.put(k, paramItem);
                                }
                            }
                        }
                    }
                    if (!jsonMap.isEmpty()) {
                        for (String k : jsonMap.keySet()) {
                            JSONObject itemParams = jsonMap.get(k);
                            String jsonStr = logMap.get(k);
                            if (StringUtils.isNotBlank(jsonStr) && itemParams != null) {
                                // The log value is parsed as a JSON object and each inner key
                                // mapped to a name is copied: log ext={"a":"1"} with config
                                // {"ext":{"a":"x"}} puts x="1".
                                JSONObject jsonObject = JSON.parseObject(jsonStr);
                                for (String innerK : itemParams.keySet()) {
                                    if (StringUtils.isNotBlank(innerK) && itemParams.get(innerK) instanceof String
                                            && StringUtils.isNotBlank(itemParams.getString(innerK))
                                            && jsonObject.containsKey(innerK) && StringUtils.isNotBlank(jsonObject.getString(innerK))) {
                                        behavorData.put(itemParams.getString(innerK), jsonObject.getString(innerK));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (subConfig.containsKey("shadowParams")) {
                JSONObject shadowParams = subConfig.getJSONObject("shadowParams");
                if (shadowParams != null && shadowParams.size() > 0) {
                    for (String k : shadowParams.keySet()) {
                        // Fills only keys still absent or blank, reading the named source key
                        // first from the log and then from behavorData: {"itemid":"shopid"} copies
                        // shopid into an empty itemid.
                        if (StringUtils.isNotBlank(k) && (!behavorData.containsKey(k)
                                || StringUtils.isBlank(behavorData.getString(k)))) {
                            if (shadowParams.get(k) instanceof String && StringUtils.isNotBlank(shadowParams.getString(k))) {
                                if (StringUtils.isNotBlank(logMap.get(shadowParams.getString(k)))) {
                                    behavorData.put(k, logMap.get(shadowParams.getString(k)));
                                } else if (StringUtils.isNotBlank(behavorData.getString(shadowParams.getString(k)))) {
                                    behavorData.put(k, behavorData.getString(shadowParams.getString(k)));
                                }
                            }
                        }
                    }
                }
            }

        }

        //处理基于实体的配置解析
        JSONObject entityListConfig = LBehavor.instance.getBehavorContext().getEntityListConfig();
        // Runs even when subConfig is null, keyed by the log's raw entity_type value.
        if (entityListConfig != null && entityListConfig.containsKey(logMap.get("entity_type"))) {
            JSONObject entityConfig = entityListConfig.getJSONObject(logMap.get("entity_type"));
            if (entityConfig != null && entityConfig.size() > 0) {
                JSONObject entity_paramlist = entityConfig.getJSONObject("paramlist");
                if (entity_paramlist != null && entity_paramlist.size() > 0) {
                    for (String k : entity_paramlist.keySet()) {
                        if (StringUtils.isNotBlank(k) && entity_paramlist.get(k) instanceof String && StringUtils.isNotBlank(entity_paramlist.getString(k))) {
                            if (StringUtils.isNotBlank(logMap.get(k))) {
                                behavorData.put(entity_paramlist.getString(k), "" + logMap.get(k));
                            }
                        }
                    }
                }
            }
        }
    }

    private void cacheBehavor() {
        try {
            // The param names come from the context and are keyed by the subclass cache spm.
            JSONArray paramList = LBehavor.instance.getBehavorContext().getCacheParamsList(getCacheSpm());
            if (paramList != null && paramList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Values are joined in list order by '||', with '-' for names missing from
                // behavorData: [shopid, itemid] with only shopid=12 gives '12||-'.
                for (int i = 0; i < paramList.size(); i++) {
                    if (i > 0) sb.append("||");
                    String param = "-";
                    String s = paramList.getString(i);
                    if (StringUtils.isNotBlank(s) && behavorData.containsKey(s)) {
                        param = behavorData.getString(s);
                    }
                    sb.append(param);
                }
                if (StringUtils.isNotBlank(sb.toString())) {
                    LBehavorCache.instance.insert(getCacheKey(), getCacheSpm(), sb.toString());
                }
            }
        } catch (JSONException e) {
            SpmLogCator.warn("ExposeInterceptor", "cacheBehavor error:" + e.getMessage());
        }
    }

    /**
     * Inserts the live behavorData object, and only when the context's cache switch is on.
     */
    private void cacheBehavorNew() {
        if (LBehavor.instance.getBehavorContext().isCacheSwitch()) {
            LBehavorCacheNew.instance.insert(behavorData);
        }

    }

    /**
     * True only when the config the subclass picked for this log is non-null and has at least one
     * key.
     */
    private boolean needIntercept() {
        JSONObject subConfig = getSubConfig();
        return subConfig != null && subConfig.size() > 0;
    }

    /**
     * The log's entity_type must be non-blank and in the context's entity name list.
     */
    private boolean checkEntityType() {
        String entityType = logMap.get(KEY_ENTITY_TYPE);
        return StringUtils.isNotBlank(entityType) && LBehavor.instance.getBehavorContext().getEntityNameList().contains(entityType);
    }

    /**
     * Appends the params to this page's list, creating the map and list when needed; blank ids or
     * empty params are ignored.
     */
    void setPVClickData(String pvId, JSONObject clickParams) {
        if (StringUtils.isNotBlank(pvId) && clickParams != null && clickParams.size() > 0) {
            if (pvclickData == null) pvclickData = new HashMap<>();
            JSONArray clickArr = pvclickData.get(pvId);
            if (clickArr == null) clickArr = new JSONArray();
            clickArr.add(clickParams);
            pvclickData.put(pvId, clickArr);
        }
    }

    /**
     * Returns and removes the page's list, so each list is handed out at most once; null when
     * nothing is stored.
     */
    JSONArray getPVClickData(String pvId) {
        if (pvclickData != null && pvclickData.containsKey(pvId)) {
            return pvclickData.remove(pvId);
        }
        return null;
    }

    /**
     * gokey is URL-decoded as UTF-8 and split on '&' into key=value pairs that overwrite log keys:
     * 'a%3D1%26b%3D2' yields a=1 and b=2. Pairs that don't split into exactly two parts, such as
     * 'a' or 'a=b=c', are skipped.
     */
    private void checkLogMap() {
        if (logMap.containsKey("gokey")) {
            String gokey = logMap.get("gokey");
            if (StringUtils.isNotBlank(gokey)) {
                try {
                    gokey = URLDecoder.decode(gokey, "UTF-8");
                    String[] spmar = gokey.split("&");
                    if (spmar.length > 0) {
                        for (String s : spmar) {
                            if (StringUtils.isNotBlank(s)) {
                                String[] keyvalue = s.split("=");
                                if (keyvalue.length == 2) {
                                    logMap.put(keyvalue[0], keyvalue[1]);
                                }
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    SpmLogCator.warn("BaseInterceptor", "checkLogMap error:" + e.getMessage());
                }
            }
        }
        // A non-blank o2o_page_id replaces page_id, which createBehavorData and the click page
        // record read.
        if (logMap.containsKey("o2o_page_id")) {
            String page_id = logMap.get("o2o_page_id");
            if (StringUtils.isNotBlank(page_id)) {
                logMap.put("page_id", page_id);
            }
        }
    }

    /**
     * Groups the arguments of one event send: name, params, solution and trigger ids, and an
     * instant flag.
     */
    static class HighwayData {
        public String eventName;
        public org.json.JSONObject params;
        public boolean instant;
        public String solutionId;
        public String triggerId;
    }
}
