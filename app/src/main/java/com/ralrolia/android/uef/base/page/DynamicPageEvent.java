/*
 * Sends configured extra events for a page the first few times it becomes ready, and forgets those
 * counts when the page goes away. The configuration is a JSON object keyed by page spm, set
 * through updatePageUEFConfig; each entry names a biz, an id, a trigger limit, required page
 * properties and an argument mapping. trigger counts each send per page object and entry id in
 * triggedMap under the key "objectKey__id". resetTrigger clears every count whose key starts with
 * that page's object key.
 */
package com.ralrolia.android.uef.base.page;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.uef.ITrigger;
import com.ralrolia.android.uef.UEF;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum DynamicPageEvent implements ITrigger {
    inst;

    /**
     * Maps "pageObjectKey__uefId" to the number of sends so far; the concurrent map lets trigger
     * and resetTrigger run on different threads.
     */
    private Map<String, Integer> triggedMap = new ConcurrentHashMap<>();

    /**
     * Spm-keyed config; null or empty disables trigger entirely.
     */
    private JSONObject pageUEFConfig;

    public void updatePageUEFConfig(JSONObject config) {
        this.pageUEFConfig = config;
    }

    @Override
    public void trigger(Object pageObj) {
        // Nothing is done until a non-empty config has been supplied.
        if(pageUEFConfig == null || pageUEFConfig.isEmpty()) return;
        String spm = LTracker.getPageSpm(pageObj);
        JSONArray configArray = pageUEFConfig.getJSONArray(spm);
        if (configArray == null || configArray.isEmpty()) return;
        for (int i = 0; i < configArray.size(); i++) {
            JSONObject config = configArray.getJSONObject(i);
            if (config == null || config.isEmpty()) continue;
            String biz = config.getString("uefBiz");
            String id = config.getString("uefId");
            if(StringUtils.isBlank(biz) || StringUtils.isBlank(id)) continue;
            // A missing or non-positive triggerTimes skips the entry, so every entry needs an
            // explicit limit of at least 1.
            int triggerTimes = config.getIntValue("triggerTimes");
            if (triggerTimes <= 0) continue;
            // The count key joins the page object's key and the entry id, so the same entry counts
            // separately for each page instance.
            String objId = SpmUtils.getObjectKey(pageObj) + "__" + id;
            Integer usedTimes = triggedMap.get(objId);
            // With triggerTimes 2: the first call sees null and sends (count 1), the second sees 1
            // < 2 and sends (count 2), and the third sees 2 >= 2 and skips until resetTrigger
            // clears it.
            if (usedTimes != null && usedTimes >= triggerTimes) continue;

            Map<String, String> properties = new HashMap<>();
            Map<String, String> pageProperties = LTracker.getPageProperties(pageObj);
            // When not_empty lists property names, the entry is skipped if any listed page
            // property is blank or the page has no properties at all.
            JSONArray ne = config.getJSONArray("not_empty");
            if (ne != null && !ne.isEmpty() && hasEmptyParam(pageProperties, ne)) continue;
            if(pageProperties != null && !pageProperties.isEmpty()) {
                // Each key of args is a page property name and its value is the output name; for
                // example args {"itemId":"item_id"} copies the page's itemId into properties as
                // item_id, and blank names or values are dropped.
                JSONObject args = config.getJSONObject("args");
                if (args != null) {
                    for (String k : args.keySet()) {
                        if(StringUtils.isNotBlank(k)
                                && StringUtils.isNotBlank(args.getString(k))
                                && StringUtils.isNotBlank(pageProperties.get(k)))
                            properties.put(args.getString(k), pageProperties.get(k));
                    }
                }
            }

            // _uef_id is written last, so it overrides any mapped property of the same name.
            properties.put("_uef_id", id);
            UEF.sendEvent(biz, config.getString("uefPhase"), properties);
            // The count goes up only after a send, so entries skipped above never use up their
            // limit.
            triggedMap.put(objId, usedTimes == null ? 1 :(usedTimes + 1));
        }
    }

    /**
     * Removes the counts of every entry for this page object by matching the "objectKey__" prefix,
     * so a later trigger for the same object starts again from zero.
     */
    public void resetTrigger(Object pageObj) {
        if(pageObj == null) return;
        String objId = SpmUtils.getObjectKey(pageObj);
        // Iterates over a copy of the key set so that removals do not disturb the loop.
        Set<String> ks = new HashSet<>(triggedMap.keySet());
        for (String k : ks) {
            if(k != null && k.startsWith(objId + "__"))
                triggedMap.remove(k);
        }
    }

    private boolean hasEmptyParam(Map<String, String> pageProperties, JSONArray array) {
        // A page with no properties counts as missing every required parameter.
        if (pageProperties == null || pageProperties.isEmpty()) return true;
        for (int i = 0; i < array.size(); i++) {
            String s = array.getString(i);
            if(StringUtils.isBlank(pageProperties.get(s))) return true;
        }
        return false;
    }
}
