/*
 * Keeps a per-condition history of exposed and clicked items in one JSONObject shaped as
 * conditionKey → {"expose_list": [...], "click_list": [...]}. init loads it from SharedPreUtils
 * and prunes it against the cache configuration of LBehavor's behavior context, insert appends
 * items with a size cap per condition and list type, getBehavorHistory flattens one condition into
 * a delimited string, and cacheToLocal writes the whole object back. init must run first: until it
 * assigns the history, insert and cacheToLocal do nothing.
 */
package com.ralrolia.android.lbehavor.cache;

import android.os.Build;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.ralrolia.android.lbehavor.utils.SharedPreUtils;
import com.ralrolia.android.lbehavor.utils.Utils;
import com.ralrolia.android.ltracker.SpmLogCator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum LBehavorCache {

    /**
     * Single enum constant, so every caller shares one history object.
     */
    instance;

    public static final String KEY_EXPOSE = "expose_list";
    public static final String KEY_CLICK = "click_list";

    private static final String KEY_BEHAVOR_HISTORY = "behavor_history";

    /**
     * SEPARATOR_AND joins list types, SEPARATOR_EQUAL sits between a list key and its items, and
     * SEPARATOR_ITEM joins items; see getBehavorHistory for an example.
     */
    public static final String SEPARATOR_VALUE = "||";
    private final String SEPARATOR_AND = "___";
    private final String SEPARATOR_EQUAL = "$$";
    private final String SEPARATOR_ITEM = "^";

    /**
     * Null until init succeeds; a parse failure before assignment leaves it null for the rest of
     * the run.
     */
    private JSONObject behavorHistory;
    /**
     * Guards the structural writes to behavorHistory made by insert and by the pruning in
     * checkHistoryList.
     */
    private Object lockObject = new Object();

    public void init() {
        try {
            String sResult = SharedPreUtils.getStringData(KEY_BEHAVOR_HISTORY);
            if(StringUtils.isNotBlank(sResult)) {
                behavorHistory = JSON.parseObject(sResult);
            }else {
                behavorHistory = new JSONObject();
            }
            // Pruning runs on every load, so entries for conditions no longer in the configuration
            // are dropped before any insert.
            checkHistoryList();
        }catch (Throwable throwable) {
            SpmLogCator.warn("LBehavorCache", "parseHistory error:" + throwable.getMessage());
        }
    }

    public void insert(String type, String conditionKey, String item) {
        if(behavorHistory == null) {
            return;
        }
        // Only the two list keys are accepted, so condition objects never hold other keys.
        if(!KEY_EXPOSE.equals(type) && !KEY_CLICK.equals(type)) {
            return;
        }
        if(StringUtils.isBlank(conditionKey) || StringUtils.isBlank(item)){
            return;
        }

        try {
            JSONObject conditionJSON = null;
            if(behavorHistory.containsKey(conditionKey)) {
                conditionJSON = behavorHistory.getJSONObject(conditionKey);
            }
            if(conditionJSON == null) {
                conditionJSON = new JSONObject();
            }
            JSONArray cacheArray = null;
            if(conditionJSON.containsKey(type)) {
                cacheArray = conditionJSON.getJSONArray(type);
            }
            if(cacheArray == null) {
                cacheArray = new JSONArray();
            }
            int maxSize;
            if(KEY_EXPOSE.equals(type)) {
                maxSize = LBehavor.instance.getBehavorContext().getMaxExposeSize(conditionKey);
            }else {
                maxSize = LBehavor.instance.getBehavorContext().getMaxClickSize(conditionKey);
            }
            // With a cap of 5 and 5 stored items, the oldest (index 0) is removed before the new
            // one is appended, keeping the most recent items at the end.
            if(cacheArray.size() >= maxSize) {
                if(Build.VERSION.SDK_INT >= 19) {
                    cacheArray.remove(0);
                }
            }

            cacheArray.add(item);
            conditionJSON.put(type, cacheArray);
            // Only the final put is locked; reading and updating the condition's array above
            // happen outside the lock.
            synchronized (lockObject) {
                behavorHistory.put(conditionKey, conditionJSON);
            }
        }catch (JSONException ex) {
            SpmLogCator.warn("LBehavorCache", "insert error:" + ex.getMessage());
        }
    }

    /**
     * Serialises the whole history as one JSON string under a single preference key.
     */
    public synchronized void cacheToLocal() {
        if(behavorHistory != null) {
            SharedPreUtils.putData(KEY_BEHAVOR_HISTORY, behavorHistory.toString());
        }
    }

    /**
     * Builds a string from one condition's lists. For {"expose_list":["a","b"],"click_list":["c"]}
     * the result is "expose_list$$a^b___click_list$$c", with list order following the key set.
     * Empty lists are skipped, and an unknown or blank condition yields "".
     */
    public String getBehavorHistory(String conditionList) {
        StringBuilder behavorHistoryBuilder = new StringBuilder("");
        // Iterates a copy so concurrent inserts do not change the object while it is being read.
        JSONObject behavorHistoryCopy = Utils.copyJSONObject(behavorHistory);
        if(behavorHistoryCopy.containsKey(conditionList) && StringUtils.isNotBlank(conditionList)){
            JSONObject conditionJSON = behavorHistoryCopy.getJSONObject(conditionList);
            if(conditionJSON != null && conditionJSON.size() > 0) {
                Set key = conditionJSON.keySet();
                for (Iterator it = key.iterator(); it.hasNext(); ) {
                    String pageKey = (String) it.next();
                    JSONArray pageArray = conditionJSON.getJSONArray(pageKey);
                    if (pageArray != null && pageArray.size() > 0) {
                        // The separator goes before every list except the first one written.
                        if(StringUtils.isNotBlank(behavorHistoryBuilder.toString())) {
                            behavorHistoryBuilder.append(SEPARATOR_AND);
                        }
                        behavorHistoryBuilder.append(pageKey);
                        behavorHistoryBuilder.append(SEPARATOR_EQUAL)
                        .append(Utils.join(pageArray, SEPARATOR_ITEM));
                    }
                }
            }
        }
        SpmLogCator.info("LBehavorCache", "getBehavorHistory():" + conditionList + ";behavorHistoryCopy:"+behavorHistoryBuilder.toString());
        return behavorHistoryBuilder.toString();
    }

    // 删除下线的list信息
    private void checkHistoryList() {
        Map<String, JSONArray> behavorCacheConfig = LBehavor.instance.getBehavorContext().getCacheConfig();
        // Without a configuration, nothing is pruned.
        if(behavorCacheConfig == null) {
            return;
        }
        if(behavorHistory == null || behavorHistory.size() <= 0) {
            return;
        }

        // Keys are collected here and removed after the loop, so the key set is not altered while
        // it is being iterated.
        List<String> removeKeys = new ArrayList<String>();
        Set keys = behavorHistory.keySet();
        for (Iterator it = keys.iterator(); it.hasNext(); ) {
            String pageConditionKey = (String)it.next();
            if(!behavorCacheConfig.containsKey(pageConditionKey)) {
                removeKeys.add(pageConditionKey);
                continue;
            }

            try {
                JSONObject pageConditionValue = behavorHistory.getJSONObject(pageConditionKey);
                if(pageConditionValue == null || pageConditionValue.size() <= 0) {
                    removeKeys.add(pageConditionKey);
                } else {
                    // 检查曝光的缓存数据
                    JSONArray pageExposeArray = pageConditionValue.getJSONArray(KEY_EXPOSE);
                    int exposeThreshold = LBehavor.instance.getBehavorContext().getMaxExposeSize(pageConditionKey);
                    if(pageExposeArray != null && pageExposeArray.size() > exposeThreshold) {
                        JSONArray subArray = new JSONArray();
                        for(int i = pageExposeArray.size() - exposeThreshold; i < pageExposeArray.size();i++) {
                            subArray.add(pageExposeArray.get(i));
                        }
                        pageConditionValue.put(KEY_EXPOSE, subArray);
                    }

                    // 检查点击的缓存数据
                    JSONArray pageClickArray = pageConditionValue.getJSONArray(KEY_CLICK);
                    int clickThreshold = LBehavor.instance.getBehavorContext().getMaxClickSize(pageConditionKey);
                    if(pageClickArray != null && pageClickArray.size() > clickThreshold) {
                        JSONArray subArray = new JSONArray();
                        for(int i = pageClickArray.size() - clickThreshold; i < pageClickArray.size();i++) {
                            subArray.add(pageClickArray.get(i));
                        }
                        pageConditionValue.put(KEY_CLICK, subArray);
                    }
                }
                // Writes the trimmed object back under the same key; this replaces a value rather
                // than adding a key, so the iteration is not disturbed.
                behavorHistory.put(pageConditionKey, pageConditionValue);
            }catch (JSONException ex) {
                SpmLogCator.warn("LBehavorCache", "checkHistoryList error:" + ex.getMessage());
            }
        }

        // 移除无效缓存数据
        synchronized (lockObject) {
            for (String removeKey : removeKeys) {
                behavorHistory.remove(removeKey);
            }
        }
    }

}
