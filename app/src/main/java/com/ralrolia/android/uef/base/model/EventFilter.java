/*
 * Describes one event-matching rule, which can be filled from JSON through the fastjson field
 * names, and tests UEFEvent instances against it. checkFilter requires eventid or uefId to be set,
 * then checks each non-blank condition in turn (eventid, uefId, uefBiz, uefPhase, arg1, expiry,
 * spm, args) and returns false at the first failure, so unset conditions match anything. Most
 * string conditions go through getMatcherFormat, which turns a "|"-separated list into an anchored
 * regex of alternatives, while spm is used as a raw regex. Each method first offers its call to
 * $ipChange via AndroidInstantRuntime and skips its own body when that dispatch applies.
 */
package com.ralrolia.android.uef.base.model;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.annotation.JSONField;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.GokeyHelper;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.utils.Utils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 事件过滤条件，可以用来匹配eventId、uefId、arg1、spm(properties中的)
 */
public class EventFilter {
    private static transient IpChange $ipChange;

    /**
     * Also the key under which EventFilterMng stores the filter; a filter with a blank uefId is
     * not stored there.
     */
    @JSONField(name = "uefId")
    public String uefId;

    @JSONField(name = "eventid", alternateNames = "eventid")
    public String eventid;

    @JSONField(name = "arg1", alternateNames = "arg1")
    public String arg1;

    @JSONField(name = "spm")
    public String spm;

    /**
     * Expected event properties: each key must be present on the event, and its value must match
     * the entry's value read as a "|"-list; updateProperty creates the map lazily.
     */
    @JSONField(name = "args", alternateNames = "args")
    public Map<String, String> args;

    /**
     * Only values above 0 are checked, so 0 and -1 both turn off the expiry test in checkFilter.
     */
    @JSONField(name = "expiredTime")
    public long expiredTime; // -1表示不过期

    @JSONField(name = "uefPhase")
    public String uefPhase;

    @JSONField(name = "uefBiz")
    public String uefBiz;

    public String getUefId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93823")) {
            return (String) change.ipc$dispatch("93823", new Object[]{this});
        }
        return uefId;
    }

    public void setUefId(String uefId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93858")) {
            change.ipc$dispatch("93858", new Object[]{this, uefId});
        } else {
            this.uefId = uefId;
        }
    }

    public String getEventid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93782")) {
            return (String) change.ipc$dispatch("93782", new Object[]{this});
        }
        return eventid;
    }

    public void setEventid(String eventid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93849")) {
            change.ipc$dispatch("93849", new Object[]{this, eventid});
        } else {
            this.eventid = eventid;
        }
    }

    public String getArg1() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93771")) {
            return (String) change.ipc$dispatch("93771", new Object[]{this});
        }
        return arg1;
    }

    public void setArg1(String arg1) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93833")) {
            change.ipc$dispatch("93833", new Object[]{this, arg1});
        } else {
            this.arg1 = arg1;
        }
    }

    public String getSpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93813")) {
            return (String) change.ipc$dispatch("93813", new Object[]{this});
        }
        return spm;
    }

    public void setSpm(String spm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93855")) {
            change.ipc$dispatch("93855", new Object[]{this, spm});
        } else {
            this.spm = spm;
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getArgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93777")) {
            return (Map<String, String>) change.ipc$dispatch("93777", new Object[]{
                    this});
        }
        return args;
    }

    public void setArgs(Map<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93843")) {
            change.ipc$dispatch("93843", new Object[]{this, args});
        } else {
            this.args = args;
        }
    }

    /**
     * Ignores empty keys and null values; a value for an existing key is overwritten.
     */
    public void updateProperty(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93876")) {
            change.ipc$dispatch("93876", new Object[]{this, key, value});
        } else if (!StringUtils.isEmpty(key) && value != null) {
            if (args == null) {
                args = new HashMap<String, String>();
            }
            args.put(key, value);
        }
    }

    /**
     * Copies only entries whose key and value are both non-null Strings, because the instanceof
     * tests reject nulls.
     */
    public void updateProperties(Map<String, String> properties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93868")) {
            change.ipc$dispatch("93868", new Object[]{this, properties});
        } else if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (key instanceof String && value instanceof String) {
                    updateProperty((String) key, (String) value);
                }
            }
        }
    }

    /**
     * 过滤事件信息是否符合 scene过滤条件中的规则
     */
    public boolean checkFilter(UEFEvent uefEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93734")) {
            return ((Boolean) change.ipc$dispatch("93734", new Object[]{this, uefEvent}))
                    .booleanValue();
        }

        // A filter with neither eventid nor uefId never matches anything, whatever else it sets.
        if (StringUtils.isBlank(eventid) && StringUtils.isBlank(uefId)) { // action为空，直接返回false
            return false;
        }

        if (uefEvent == null) { // 输入的uefEvent为空直接返回false
            return false;
        }

        // Each block below has the same shape: a blank config value skips the check, a blank event
        // value fails it, and otherwise the event value must match the anchored alternatives.
        if (StringUtils.isNotBlank(eventid)) {
            if (StringUtils.isBlank(uefEvent.getEventId())) { // 外界事件eventid为空直接返回，不匹配
                return false;
            }
            Matcher matcher = getMatcherFormat(eventid, uefEvent.getEventId());
            if (matcher == null || !matcher.find()) {
                return false;
            }
        }
        if (StringUtils.isNotBlank(uefId)) {
            if (StringUtils.isBlank(uefEvent.getUefId())) { // 外界事件uefId为空直接返回，不匹配
                return false;
            }
            Matcher matcher = getMatcherFormat(uefId, uefEvent.getUefId());
            if (matcher == null || !matcher.find()) {
                return false;
            }
        }
        if (StringUtils.isNotBlank(uefBiz)) {
            if (StringUtils.isBlank(uefEvent.getUefBiz())) {
                return false;
            }
            Matcher matcher = getMatcherFormat(uefBiz, uefEvent.getUefBiz());
            if (matcher == null || !matcher.find()) {
                return false;
            }
        }
        if (StringUtils.isNotBlank(uefPhase)) {
            if (StringUtils.isBlank(uefEvent.getUefPhase())) {
                return false;
            }
            Matcher matcher = getMatcherFormat(uefPhase, uefEvent.getUefPhase());
            if (matcher == null || !matcher.find()) {
                return false;
            }
        }
        if (StringUtils.isNotBlank(arg1)) {
            if (StringUtils.isBlank(uefEvent.getArg1())) { // 外界事件arg1为空直接返回，不匹配
                return false;
            }
            Matcher matcher = getMatcherFormat(arg1, uefEvent.getArg1());
            if (matcher == null || !matcher.find()) {
                return false;
            }
        }
        // An event that began before a positive expiredTime does not match, while events at or
        // after it pass; for example, expiredTime 1000 with beginTime 999 returns false.
        if (expiredTime > 0 && uefEvent.getBeginTime() < expiredTime) {
            return false;
        }
        Map<String, String> compareProperties = uefEvent.getProperties();
        if (StringUtils.isNotBlank(spm)) {
            if (compareProperties == null) { // 外界事件properties为空直接返回
                return false;
            }
            // The event's spm-cnt is reduced to its page spm, but a non-blank "spm" value from
            // Utils.getValueFromArgs takes precedence over it.
            String compareSpm = compareProperties.get("spm-cnt");
            if (StringUtils.isNotBlank(compareSpm))
                compareSpm = SpmUtils.getPageSpmBySpmId(compareSpm);
            String spmFromArgs = Utils.getValueFromArgs("spm", compareProperties);
            if (StringUtils.isNotBlank(spmFromArgs)) {
                compareSpm = spmFromArgs;
            }
            if (StringUtils.isBlank(compareSpm)) { // eventArgSpm为空直接返回
                return false;
            }
            // Unlike the other checks, this uses the config spm as a plain regex with find(), so
            // it is not anchored and can match part of the event's spm.
            Matcher matcher = getMatcher(spm, compareSpm);
            if (matcher == null || !matcher.find()) {
                return false;
            }
        }
        if (args != null && !args.isEmpty()) {
            if (compareProperties == null) { // 外界事件properties为空，参数无法匹配
                return false;
            }
            // When the properties carry a non-blank gokey, its decoded pairs are laid under the
            // event's own properties, so a top-level key wins over the same key inside gokey.
            boolean isGoKey = compareProperties.containsKey("gokey") &&
                    StringUtils.isNotBlank(compareProperties.get("gokey"));
            if (isGoKey) {
                Map<String, String> gokeyProperties =
                        GokeyHelper.gokeyStr2Map(compareProperties.get("gokey"));
                gokeyProperties.putAll(compareProperties);
                compareProperties = gokeyProperties;
            }
            // Every configured key must match, so one blank config value or one key missing from
            // the event fails the whole filter.
            for (String key : args.keySet()) {
                String compareValue;
                String configValue = args.get(key);
                compareValue = compareProperties.get(key);
                // For spm-cnt, the event value is reduced to its page spm before comparing.
                if ("spm-cnt".equals(key)) {
                    compareValue = SpmUtils.getPageSpmBySpmId(compareValue, false);
                }
                if (StringUtils.isBlank(configValue) || compareValue == null) {
                    return false;
                }
                Matcher matcher = getMatcherFormat(configValue, compareValue);
                if (matcher == null || !matcher.find()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 过滤事件信息是否符合 scene过滤条件中的规则
     */
    public boolean checkFilter(String eventId, String arg1, Map<String, String>
            publishProperties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93754")) {
            return ((Boolean) change.ipc$dispatch("93754", new Object[]{this, eventId, arg1,
                    publishProperties})).booleanValue();
        }

        // Wraps the loose values in a UEFEvent so the same rule chain applies; fields not passed
        // here, such as uefId, hold only what the UEFEvent constructor sets.
        UEFEvent uefEvent = new UEFEvent("");
        uefEvent.setEventId(eventId);
        uefEvent.setArg1(arg1);
        uefEvent.updateProperties(publishProperties);
        return checkFilter(uefEvent);
    }

    // 将 "a|b" 形式的配置转换为整串匹配的正则 "^a$|^b$"
    private Matcher getMatcherFormat(String configValue, String compareValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93802")) {
            return (Matcher) change.ipc$dispatch("93802", new Object[]{this, configValue,
                    compareValue});
        }

        // Example: "a || b" loses its spaces to become "a||b", the doubled bar becomes "a|b", and
        // each bar becomes "$|^", giving "^a$|^b$", which matches exactly "a" or "b". Other regex
        // characters in the config are passed through unescaped.
        configValue = "^" + configValue.replace(" ", "").replace("||", "|").replace("|", "$|^") + "$";
        return getMatcher(configValue, compareValue);
    }

    /**
     * Returns null instead of throwing when the pattern does not compile, and every caller treats
     * null as a failed match.
     */
    private Matcher getMatcher(String configValue, String compareValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93788")) {
            return (Matcher) change.ipc$dispatch("93788", new Object[]{this, configValue,
                    compareValue});
        }

        Matcher matcher;
        try {
            Pattern pattern = Pattern.compile(configValue);
            matcher = pattern.matcher(compareValue);
        } catch (Throwable e) {
            SpmLogCator.handleThrowable("EventFilter", e);
            matcher = null;
        }
        return matcher;
    }
}
