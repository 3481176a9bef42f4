/*
 * Holds the behavior-tracking configuration that the SDK reads through getters. The constructor
 * first loads built-in defaults for actions, business types and entities. It then parses the JSON
 * string from the subclass's getBehavorConfig and overrides whichever keys that string contains.
 * Parsing also builds per-spm tables from the expose config: cache parameter lists, click and
 * expose list limits, and page-level spm prefixes. At runtime, setSpmListToBiz registers
 * spm-to-business mappings that getBizListBySpm later resolves.
 */
package com.ralrolia.android.lbehavor;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:
 * 用于同意管理和侧底层SDK提供的依赖，底层依赖于客户端SDK，客户端集成则基于此实现
 * SDK依赖的能力或者配置在此处抽象提供一致性出去
 */
public abstract class IBehavorContext {

    /**
     * These are key names looked up in the config JSON. KEY_CACHE_CONFIG, KEY_PARAM_LIST and the
     * two list-max keys are read inside each spm's expose entry, not at the top level.
     */
    private final String KEY_LBEHAVOR_SWITCH = "lbehavor_switch";
    private final String KEY_LBEHAVOR_CACHE_SWITCH = "lbehavor_cache_switch";
    private final String KEY_LBEHAVOR_VIEW_VISIBLE_SWITCH = "lb_viewvisible_switch";
    private final String KEY_EXPOSE_CONFIG = "expose_config";
    private final String KEY_PV_CONFIG = "pv_config";
    private final String KEY_CLICK_CONFIG = "click_config";
    private final String KEY_CACHE_CONFIG = "cache_config";
    private final String KEY_CLICK_LIST_MAX = "click_list_max";//每次入库类表最大值
    private final String KEY_EXPOSE_LIST_MAX = "expose_list_max";//每次入库类表最大值
    public final static String KEY_PARAM_LIST = "paramlist";
    private final String KEY_LBEHAVOR_ENTITYLIST = "lbehavor_entitylist";
    private final String KEY_LBEHAVOR_ACTIONLIST = "lbehavor_actionlist";
    private final String KEY_LBEHAVOR_BIZTYPELIST = "lbehavor_bizlist";
    public final static String KEY_SHADOW_PARAM = "shadowParams";

    // 是否拦截
    private boolean intercept = true;
    /**
     * Both switches keep their default unless the config has the key. When it does, only the
     * string "1" turns the switch on.
     */
    private boolean cacheSwitch = true;// 默认开启缓存

    /**
     * These raw config sections stay null until the config supplies them. The getters return these
     * same objects, so callers share them.
     */
    private JSONObject exposeConfig;
    private JSONObject pvConfig;
    private JSONObject clickConfig;
    /**
     * Keyed by full spm. The map is created only when exposeConfig is non-empty, and it is filled
     * only from entries whose cache_config has a non-empty paramlist.
     */
    private Map<String, JSONArray> cacheConfig;

    /**
     * Starts as the built-in entity config, and entityNameList is rebuilt from its non-blank
     * top-level keys whenever it is replaced.
     */
    private JSONObject entityListConfig;
    private List<String> entityNameList;
    private List<String> actionList;
    private List<String> bizList;
    private Map<String, String> spmListToBiz;// spm to biz

    /**
     * Per-spm limits come from the same cache_config as cacheConfig. A stored value is null when
     * the limit key is missing; the getters turn that into 0.
     */
    private Map<String, Integer> maxClickSizeConfig;// key = spm
    private Map<String, Integer> maxExposeSizeConfig;
    private List<String> exposePageSpms;// 页面spm（spm前两段）
    private int newCacheMaxSize = 500;

    /**
     * Defaults are built before parseConfig so that config keys can clear and replace them. A
     * failure while building the defaults is only printed, and parsing still runs.
     */
    public IBehavorContext(){
        super();
        try{
            // 默认值
            actionList = new ArrayList<String>();
            JSONArray defaultActions = JSON.parseArray("[\"expose\",\"click\",\"addcart\",\"search\"]");
            for (int i = 0; i < defaultActions.size(); i++) {
                String str = defaultActions.getString(i);
                if (StringUtils.isNotBlank(str)) {
                    actionList.add(str);
                }
            }

            bizList = new ArrayList<String>();
            JSONArray defaultBizList = JSON.parseArray("[\"waimai\",\"newretail\"]");
            for (int i = 0; i < defaultBizList.size(); i++) {
                String str = defaultBizList.getString(i);
                if (StringUtils.isNotBlank(str)) {
                    bizList.add(str);
                }
            }

            // The built-in entities are item, shop and hotword. Under paramlist each maps raw
            // parameter names to a normalized key; for example, restaurant_id and shop_id both
            // become shopid. Under cache_config each lists the normalized keys to cache.
            String defaultEntityListConfig = "{\"item\":{\"paramlist\":{\"item_id\":\"itemid\",\"itemid\":\"itemid\",\"restaurant_id\":\"shopid\",\"shopid\":\"shopid\",\"shop_id\":\"shopid\",\"storeId\":\"storeid\"},\"cache_config\":{\"paramlist\":[\"itemid\",\"shopid\",\"storeid\"]}},\"shop\":{\"paramlist\":{\"restaurant_id\":\"shopid\",\"shop_id\":\"shopid\"},\"cache_config\":{\"paramlist\":[\"shopid\"]}},\"hotword\":{\"paramlist\":{\"hotword\":\"hotword\"},\"cache_config\":{\"paramlist\":[\"hotword\"]}}}";
            entityListConfig = JSON.parseObject(defaultEntityListConfig);
            entityNameList = new ArrayList<String>();
            Set<String> entityNames = entityListConfig.keySet();
            for (String entityName : entityNames) {
                if (StringUtils.isNotBlank(entityName)) {
                    entityNameList.add(entityName);
                }
            }
        }catch (Throwable tr){
            tr.printStackTrace();
        }
        // This runs the abstract getBehavorConfig while the constructor is still running, so an
        // implementation sees its subclass fields before their initializers and constructor body
        // have run.
        parseConfig();
    }

    private void parseConfig() {
        String behavorConfig = getBehavorConfig();
        parseConfigImpl(behavorConfig);
    }

    private void parseConfigImpl(String behavorConfig) {
        try {
            SpmLogCator.debug("IBehavorContext", "parseConfigImpl behavorConfig:" + behavorConfig);
            // A blank or null config leaves every default in place.
            if (StringUtils.isNotBlank(behavorConfig)) {
                JSONObject config = JSON.parseObject(behavorConfig);
                if (config.containsKey(KEY_LBEHAVOR_SWITCH)) {
                    String interceptStr = config.getString(KEY_LBEHAVOR_SWITCH);
                    // Only the exact string "1" enables the switch; any other value disables it.
                    // For example, {"lbehavor_switch":"0"} makes needIntercept return false.
                    intercept = "1".equals(interceptStr);
                }
                if (config.containsKey(KEY_LBEHAVOR_CACHE_SWITCH)) {
                    String cacheStr = config.getString(KEY_LBEHAVOR_CACHE_SWITCH);
                    cacheSwitch = "1".equals(cacheStr);
                }
                if (config.containsKey(KEY_EXPOSE_CONFIG)) {
                    exposeConfig = config.getJSONObject(KEY_EXPOSE_CONFIG);
                }
                if (config.containsKey(KEY_PV_CONFIG)) {
                    pvConfig = config.getJSONObject(KEY_PV_CONFIG);
                }
                if (config.containsKey(KEY_CLICK_CONFIG)) {
                    clickConfig = config.getJSONObject(KEY_CLICK_CONFIG);
                }
                if (config.containsKey(KEY_LBEHAVOR_ENTITYLIST)) {
                    // A present entity list replaces the default entirely. If its value is null,
                    // entityListConfig becomes null and entityNameList stays empty after the
                    // clear.
                    entityListConfig = config.getJSONObject(KEY_LBEHAVOR_ENTITYLIST);
                    entityNameList.clear();
                    if (entityListConfig != null) {
                        Set<String> entityNames = entityListConfig.keySet();
                        for (String entityName : entityNames) {
                            if (StringUtils.isNotBlank(entityName)) {
                                entityNameList.add(entityName);
                            }
                        }
                    }
                }
                if (config.containsKey(KEY_LBEHAVOR_ACTIONLIST)) {
                    // Clearing before refilling means a present action list replaces the defaults
                    // rather than adding to them. The business list below works the same way.
                    actionList.clear();
                    JSONArray acArray = config.getJSONArray(KEY_LBEHAVOR_ACTIONLIST);
                    for (int i = 0; i < acArray.size(); i++) {
                        String str = acArray.getString(i);
                        if (StringUtils.isNotBlank(str)) {
                            actionList.add(str);
                        }
                    }
                }
                if (config.containsKey(KEY_LBEHAVOR_BIZTYPELIST)) {
                    bizList.clear();
                    JSONArray acArray = config.getJSONArray(KEY_LBEHAVOR_BIZTYPELIST);
                    for (int i = 0; i < acArray.size(); i++) {
                        String str = acArray.getString(i);
                        if (StringUtils.isNotBlank(str)) {
                            bizList.add(str);
                        }
                    }
                }
                if (config.containsKey("lbehavor_cache_max_size")) {
                    int tmpCacheMaxSize = config.getIntValue("lbehavor_cache_max_size");
                    // Zero or negative values are ignored, which keeps 500 in place.
                    if (tmpCacheMaxSize > 0) {
                        newCacheMaxSize = tmpCacheMaxSize;
                    }
                }

                // 设置缓存参数列表
                if (exposeConfig != null && exposeConfig.size() > 0) {
                    if (cacheConfig == null) {
                        cacheConfig = new HashMap<String, JSONArray>();
                    }
                    Set<String> exSpmSet = exposeConfig.keySet();
                    for (String spm : exSpmSet) {
                        if (StringUtils.isNotBlank(spm) && exposeConfig.containsKey(spm)) {
                            JSONObject spmProps = exposeConfig.getJSONObject(spm);
                            if (spmProps != null && spmProps.size() > 0) {
                                if (spmProps.containsKey(KEY_CACHE_CONFIG)) {
                                    JSONObject cacheSubConfig = spmProps.getJSONObject(KEY_CACHE_CONFIG);
                                    if (cacheSubConfig != null && cacheSubConfig.size() > 0) {
                                        if (cacheSubConfig.containsKey(KEY_PARAM_LIST)) {
                                            JSONArray paramArray = cacheSubConfig.getJSONArray(KEY_PARAM_LIST);
                                            if (paramArray != null && paramArray.size() > 0) {
                                                // Example: expose entry "a.b.c" with cache_config
                                                // {"paramlist":["itemid"],"expose_list_max":20}
                                                // stores ["itemid"] under "a.b.c". It also stores 20
                                                // as the expose limit and null as the click limit.
                                                cacheConfig.put(spm, paramArray);
                                                if (maxExposeSizeConfig == null) {
                                                    maxExposeSizeConfig = new HashMap<String, Integer>();
                                                }
                                                maxExposeSizeConfig.put(spm, cacheSubConfig.getInteger(KEY_EXPOSE_LIST_MAX));

                                                if (maxClickSizeConfig == null) {
                                                    maxClickSizeConfig = new HashMap<String, Integer>();
                                                }
                                                maxClickSizeConfig.put(spm, cacheSubConfig.getInteger(KEY_CLICK_LIST_MAX));
                                            }

                                            // This runs whenever the paramlist key is present,
                                            // even when its array is empty. In that case a page
                                            // prefix is recorded without a cache entry.
                                            if (exposePageSpms == null) {
                                                exposePageSpms = new ArrayList<String>();
                                            }
                                            if (StringUtils.isNotBlank(spm)) {
                                                String[] spmArray = spm.split("\\.");
                                                // An spm with fewer than three dot-separated
                                                // segments adds no page prefix. Two spms on the same
                                                // page, such as "a.b.c" and "a.b.d", each add "a.b",
                                                // so the list can hold duplicates.
                                                if (spmArray.length >= 3) {
                                                    exposePageSpms.add(spmArray[0] + "." + spmArray[1]);
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
            // Any exception, such as from malformed JSON, stops parsing at that point and is only
            // logged. Fields assigned before the failure keep their new values.
            SpmLogCator.warn("IBehavorContext", "parseConfig error:" + e.getMessage());
        }
    }

    // 是否拦截
    public boolean needIntercept() {
        // True by default, and set only from lbehavor_switch during construction.
        return intercept;
    }

    public boolean isCacheSwitch() {
        return cacheSwitch;
    }

    public JSONObject getExposeConfig() {
        return exposeConfig;
    }

    public JSONObject getPvConfig() {
        return pvConfig;
    }

    public JSONObject getClickConfig() {
        return clickConfig;
    }

    public JSONObject getEntityListConfig() {
        return entityListConfig;
    }

    public List<String> getActionList() {
        return actionList;
    }

    public List<String> getEntityNameList() {
        return entityNameList;
    }

    public Map<String, JSONArray> getCacheConfig() {
        return cacheConfig;
    }

    public List<String> getExposePageSpms() {
        return exposePageSpms;
    }

    public List<String> getBizList() {
        return bizList;
    }

    public int getNewCacheMaxSize() {
        return newCacheMaxSize;
    }

    /**
     * Returns 0 when no limit exists for the spm, including when cache_config lacked
     * click_list_max. That case cannot be told apart from an explicit 0.
     */
    public int getMaxClickSize(String spm) {
        if (maxClickSizeConfig != null && maxClickSizeConfig.containsKey(spm)) {
            Integer clickSize = maxClickSizeConfig.get(spm);
            if (clickSize != null) {
                return clickSize;
            }
        }
        return 0;
    }

    public int getMaxExposeSize(String spm) {
        if (maxExposeSizeConfig != null && maxExposeSizeConfig.containsKey(spm)) {
            Integer exposeSize = maxExposeSizeConfig.get(spm);
            if (exposeSize != null) {
                return exposeSize;
            }
        }
        return 0;
    }

    /**
     * Returns null rather than an empty array when the spm has no non-empty cache parameter list.
     */
    public JSONArray getCacheParamsList(String spm) {
        if (cacheConfig != null && cacheConfig.containsKey(spm)) {
            JSONArray paramArray = cacheConfig.get(spm);
            if (paramArray != null && paramArray.size() > 0) {
                return paramArray;
            }
        }
        return null;
    }

    /**
     * Reads <entity>.cache_config.paramlist. With the defaults, "item" yields
     * ["itemid","shopid","storeid"] and an unknown name yields null. An empty array is returned as
     * it is, unlike in getCacheParamsList.
     */
    public JSONArray getEntityParamsList(String entityName) {
        JSONObject entityConfig = getEntityListConfig();
        if (entityConfig != null && entityConfig.containsKey(entityName)) {
            JSONObject tmpObj = entityConfig.getJSONObject(entityName);
            if (tmpObj != null && tmpObj.size() > 0) {
                JSONObject cacheConfigObj = tmpObj.getJSONObject("cache_config");
                if (cacheConfigObj != null && cacheConfigObj.containsKey(KEY_PARAM_LIST)) {
                    JSONArray paramArray = cacheConfigObj.getJSONArray(KEY_PARAM_LIST);
                    return paramArray;
                }
            }
        }
        return null;
    }

    /**
     * Only businesses already in bizList are registered, and blank spms are skipped. If an spm is
     * mapped again to another business, the later call overwrites the earlier one.
     */
    public void setSpmListToBiz(String biz, Set<String> spmSet) {
        if (StringUtils.isBlank(biz) || spmSet == null || spmSet.isEmpty()) {
            return;
        }
        if (bizList != null && bizList.contains(biz)) {
            if (spmListToBiz == null) {
                spmListToBiz = new HashMap<String, String>();
            }
            for (String spm : spmSet) {
                if (StringUtils.isNotBlank(spm)) {
                    spmListToBiz.put(spm, biz);
                }
            }
        }
    }

    /**
     * Returns the business name last registered for the spm, or null when the spm is blank or has
     * no mapping.
     */
    public String getBizListBySpm(String spm) {
        if (StringUtils.isBlank(spm)) {
            return null;
        }
        if (spmListToBiz == null || spmListToBiz.isEmpty()) {
            return null;
        }
        return spmListToBiz.get(spm);
    }

    /**
     * Called once, from the constructor. Its JSON string is the source of every config key parsed
     * above.
     */
    public abstract String getBehavorConfig();
    public abstract JSONObject getUseId();
    public abstract String getAppKey();
    public abstract String getAppVersion();
    public abstract String getDistrictId();

    public abstract String getCityId();

    public abstract String getTtid();

}
