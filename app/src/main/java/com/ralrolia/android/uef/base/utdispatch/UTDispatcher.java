/*
 * Turns incoming UT tracking events into UEF events. onEventDispatch first drops events that UEF
 * itself produced, then flattens exposure "expdata" into plain properties. For ids in the fixed
 * base table it sends a UEF event carrying the _uef_ fields. It then looks for the first rule in
 * dispatchConfigs whose In filter matches, and when that rule has an Out part it sends a rewritten
 * event under the fixed id "19995". dispatchConfigs stays null until parseDispatchConfig receives
 * a non-empty array, so before that only the base-table step runs.
 */
package com.ralrolia.android.uef.base.utdispatch;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.DispatchConfig;
import com.ralrolia.android.uef.base.model.EventFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ut分发
 */
public enum UTDispatcher {
    /**
     * Single enum constant, so one dispatcher and one rule list serve the whole process.
     */
    inst;

    /**
     * Fixed table from UT event id to a template UEFEvent; isBaseEvent checks its keys, and
     * onEventDispatch copies the template's id and biz into the outgoing properties.
     */
    private Map<String, UEFEvent> baseEventIds = new ConcurrentHashMap<>();
    /**
     * Rules in configuration order; matchDispatch returns the first match, so earlier rules take
     * precedence over later ones.
     */
    private List<DispatchConfig> dispatchConfigs;

    /**
     * Fills the base table with five entries, each keyed by the same id it stores as its event id.
     */
    UTDispatcher() {
        UEFEvent uefEvent = new UEFEvent();
        uefEvent.setEventId("2001");
        uefEvent.setUefBiz("visit");
        uefEvent.setUefId("900539");
        baseEventIds.put("2001", uefEvent);

        uefEvent = new UEFEvent();
        uefEvent.setEventId("2101");
        uefEvent.setUefBiz("click");
        uefEvent.setUefId("900547");
        baseEventIds.put("2101", uefEvent);

        uefEvent = new UEFEvent();
        uefEvent.setEventId("2201");
        uefEvent.setUefBiz("exposure");
        uefEvent.setUefId("900555");
        baseEventIds.put("2201", uefEvent);

        uefEvent = new UEFEvent();
        uefEvent.setEventId("2006");
        uefEvent.setUefBiz("popVisit");
        uefEvent.setUefId("900563");
        baseEventIds.put("2006", uefEvent);

        uefEvent = new UEFEvent();
        uefEvent.setEventId("1013");
        uefEvent.setUefBiz("ltraffic");
        uefEvent.setUefId("900531");
        baseEventIds.put("1013", uefEvent);
    }

    /**
     * 分发ut事件 ，将满足条件的ut事件转变成统一的uef信息
     *
     * @param page
     * @param eventId
     * @param arg1
     * @param arg2
     * @param arg3
     * @param properties
     */
    public void onEventDispatch(String page, String eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        // uef创建的ut事件，不再处理 防止回路
        if (isUEFEvent(properties)) {
            // A "_uef_callback_label_" value of "1" marks events UEF emitted itself; returning
            // here keeps them from looping back through the dispatcher.
            return;
        }
        if (StringUtils.isBlank(eventId)) {
            return;
        }
        // 曝光事件，需要展开成关键字段属性
        if ("2201".equals(eventId) && properties.containsKey("expdata")) {
            String expData = properties.get("expdata");
            JSONArray array = null;
            try {
                // Parse failures are swallowed; array stays null and the properties pass on
                // unflattened.
                array = (JSONArray) JSONArray.parseArray(expData);
            } catch (Throwable e) {
            }
            if (array != null && !array.isEmpty()) {
                JSONObject temp = array.getJSONObject(0);
                if (temp != null) {
                    Map expDataMap = temp.toJavaObject(Map.class);
                    if (expDataMap != null && !expDataMap.isEmpty()) {
                        if (expDataMap.containsKey("exargs")) {
                            Map exargsMap = (Map) temp.getObject("exargs", Map.class);
                            if (exargsMap != null && !exargsMap.isEmpty()) {
                                expDataMap.putAll(exargsMap);
                            }
                            expDataMap.remove("exargs");
                        }
                        // The rule matching and output steps below see this flattened map rather
                        // than the original one.
                        properties = LTrackerUtils.copyLogMap(properties);
                        properties.remove("expdata");
                        properties.putAll(expDataMap);
                    }
                }
            }
        }
        // uef创建uef(基础原子事件)事件，处理uef内部模型。并且继续往下，找ut
        if (isBaseEvent(eventId)) {
            // Base events go out with the flattened properties plus the template's _uef_ fields.
            // Processing then continues, so the same event can also match a dispatch rule.
            Map<String, String> uefProp = LTrackerUtils.copyLogMap(properties);
            UEFEvent uefEvent = baseEventIds.get(eventId);
            if (uefEvent != null) {
                uefProp.put("_uef_id", uefEvent.getUefId());
                uefProp.put("_uef_biz", uefEvent.getUefBiz());
                uefProp.put("_uef_phase", uefEvent.getUefPhase());
                uefProp.put("_uef_source_event_id", eventId);
            }
            UEF.sendEvent(page, eventId, arg1, arg2, uefProp);
        }
        // 匹配转换规则
        DispatchConfig throughMatch = matchDispatch(eventId, arg1, properties);
        if (throughMatch == null) {
            return;
        }
        final EventFilter actionOut = throughMatch.actionOut;
        if (actionOut == null) {
            return;
        }
        // Out.arg1 replaces arg1 only when it is non-blank.
        if (StringUtils.isNotBlank(actionOut.arg1)) {
            arg1 = actionOut.arg1;
        }
        Map<String, String> outProp = LTrackerUtils.copyLogMap(properties);
        Map<String, String> changedMap = actionOut.args;
        // args maps a source key to a new key. The value is copied under the new key and the
        // source key is kept; for example, args {"a":"b"} with a=1 gives both a=1 and b=1. A
        // source key missing from the properties puts a null under the new key.
        if (changedMap != null && !changedMap.isEmpty()) {
            Set<String> keys = changedMap.keySet();
            for (String item : keys) {
                if (StringUtils.isNotBlank(item) && StringUtils.isNotBlank(changedMap.get(item))) {
                    outProp.put(changedMap.get(item), outProp.get(item));
                }
            }
        }
        // Blank Out fields leave any _uef_ values already present in the properties untouched.
        if (StringUtils.isNotBlank(actionOut.uefId)) {
            outProp.put("_uef_id", actionOut.uefId);
        }
        if (StringUtils.isNotBlank(actionOut.uefBiz)) {
            outProp.put("_uef_biz", actionOut.uefBiz);
        }
        if (StringUtils.isNotBlank(actionOut.uefPhase)) {
            outProp.put("_uef_phase", actionOut.uefPhase);
        }
        outProp.put("_uef_source_event_id", eventId);
        UEF.sendEventAndUpload(page, "19995", arg1, arg2, outProp);
    }

    /**
     * 从配置中匹配转换规则
     *
     * @param eventId
     * @param arg1
     * @param prop
     * @return
     */
    private DispatchConfig matchDispatch(String eventId, String arg1, Map<String, String> prop) {
        // Returns null when no rules have been parsed yet.
        if (dispatchConfigs == null || dispatchConfigs.isEmpty()) {
            return null;
        }

        for (DispatchConfig item : dispatchConfigs) {
            boolean isMatched = checkActionIn(item, eventId, arg1, prop);
            if (isMatched) {
                return item;
            }
        }

        return null;
    }

    private boolean checkActionIn(DispatchConfig config, String eventId, String arg1, Map<String, String> prop) {
        EventFilter filter = config.actionIn;
        // A rule without an In filter never matches.
        return filter == null ? false : filter.checkFilter(eventId, arg1, prop);
    }

    private boolean isUEFEvent(Map<String, String> prop) {
        if (prop == null || prop.isEmpty()) {
            return false;
        }
        return "1".equals(prop.get("_uef_callback_label_"));
    }

    private boolean isBaseEvent(String eventId) {
        return baseEventIds.containsKey(eventId);
    }

    /**
     * 解析ut分发配置
     *
     * @param config
     */
    public void parseDispatchConfig(JSONArray config) {
        // Null or empty input keeps the previous rules. Otherwise the whole list is rebuilt from
        // scratch, discarding the earlier rules.
        if (config == null || config.isEmpty()) {
            return;
        }
        dispatchConfigs = new ArrayList<>();
        for (int index = 0; index < config.size(); index++) {
            final JSONObject item = config.getJSONObject(index);
            if (item == null) {
                continue;
            }
            final JSONObject actionInJSON = item.getJSONObject("In");
            // Entries whose In object lacks a non-blank "eventid" are skipped.
            if (!isValidInConfig(actionInJSON)) {
                continue;
            }
            DispatchConfig utConfig = new DispatchConfig();
            EventFilter eventFilterIn = actionInJSON.toJavaObject(EventFilter.class);
            utConfig.actionIn = eventFilterIn;
            JSONObject actionOutJSON = item.getJSONObject("Out");
            // A rule without Out is still kept and can win the match, which then makes
            // onEventDispatch return without sending a rewritten event.
            if (actionOutJSON != null) {
                EventFilter eventFilterOut = actionOutJSON.toJavaObject(EventFilter.class);
                utConfig.actionOut = eventFilterOut;
            }
            dispatchConfigs.add(utConfig);
        }
    }

    private boolean isValidInConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        String eventId = jsonObject.getString("eventid");
        return StringUtils.isNotBlank(eventId);
    }
}
