/*
 * Holds the tracker's remotely delivered settings in static state: a string map of switches and
 * values, plus several string sets and an int array. init lazily seeds defaults once, and most
 * getters call it first. setConfig parses a JSON object and sends each list-valued key to a setter
 * that turns a JSON array string into a set, or hands it to another component; every other key is
 * stored as a raw string in the map. The listener set handed out is a union of the remote list and
 * the base list, rebuilt whenever either one changes. The V2 setters take ready-made sets instead
 * of JSON text.
 */
package com.ralrolia.android.ltracker.switcher;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.GokeyHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UTMonitorSwitcher {

    /**
     * 上报时延
     */
    public static final String MONITOR_UTUPLOAD_DELAY = "ltracker_upload_delay";
    /**
     * 校验开关
     */
    public static final String MONITOR_SWITCH_VALIDATE = "ltracker_switch_validate";

    /**
     * 热力图开关
     */
    public static final String MONITOR_SWITCH_HEATMAP = "ltracker_switch_heatmap";

    /**
     * spmab为0时尝试修复expo日志中SPM的列表
     */
    public static final String MONITOR_SWITCH_FIX_EXPO_SPMAB_WHEN_ZERO = "ltracker_switch_fix_expo_spmab_when_zero";
    /**
     * 通过tag尝试修复expo日志中SPM的列表
     */
    public static final String MONITOR_SWITCH_FIX_EXPO_SPMAB_WITH_TAG = "ltracker_switch_fix_expo_spmab_with_tag";
    /**
     * expo参数大小上限
     */
    public static final String MONITOR_SWITCH_EXPO_SZIE_MAX = "ltracker_switch_expo_size_max";
    /**
     * expo参数大小上限对应的白名单列表
     */
    public static final String MONITOR_SWITCH_EXPO_SZIE_MAX_WHITELIST = "ltracker_switch_expo_size_max_whitelist";

    /**
     * 自然曝光取消合并格式的SPM白名单
     */
    public static final String MONITOR_SWITCH_EXPO_LOG_FORMAT_CHANGE_SPMLIST = "ltracker_autoexp_mergeformat_canceled_whitelist";

    /**
     * 是否尝试修复Fragment无SPM的case
     */
    public static final String MONITOR_SWITCH_FIX_FRAGMENT_SPMAB = "ltracker_switch_fix_fragment_spmab";

    /**
     * 埋点提交回调的监听列表
     */
    public static final String MONITOR_LISTENER_LIST = "lb_commitcallback_biz";
    /**
     * 需校验的事件ID列表
     */
    public static final String MONITOR_VALIDATE_EVENTID_LIST = "ltracker_validate_eventid_list";
    /**
     * 自动化打点AOP
     */
    private static final String MONITOR_AOPBIZ_LIST = "ltracker_aop_biz";
    /**
     * 19999埋点开关
     */
    public static final String MONITOR_SWITCH_19999_TRACK = "ltracker_switch_19999_track";

    /**
     * gokey修复白名单
     */
    public static final String MONITOR_SWITCH_GOKEY_FIX_WHITELIST = "ltracker_switch_gokey_fix_whitelist";

    /**
     * 受保护的参数key列表
     */
    public static final String MONITOR_SWITCH_PROTECTED_PARAMKEY_LIST = "ltracker_switch_conversion_corekeys";
    /**
     * 支持发送json的列表
     */
    public static final String MONITOR_SWITCH_SUPPORT_JSON_LIST = "ltracker_switch_support_json_list";

    /**
     * Null until init runs; afterwards it holds the defaults plus every unrouted key from
     * setConfig, all as strings.
     */
    private static Map<String, String> ltrackerConfig;
    /**
     * Remote listener names, kept apart from the base names so the merged set can be rebuilt after
     * either side changes.
     */
    private static Set<String> ltrackerListenerList = new HashSet<String>();
    private static int[] validateEventIdList;
    /**
     * Seeded from BASE_L_TRACKER_SET and replaced wholesale by the private aop-biz config key.
     */
    private static Set<String> baseLTrackerListeners= new HashSet<>();
    /**
     * The union returned to callers, always as this same instance, so holders see later rebuilds;
     * a CopyOnWriteArraySet lets a reader iterate a snapshot while a setter clears and refills it.
     */
    private static Set<String> mergeLTrackerListeners= new CopyOnWriteArraySet<>();
    private static Set<String> expoFormatSpmList = new HashSet<>();
    private static Set<String> supportJsonList = new HashSet<>();
    private static Set<String> paramsSizeLimitWhiteList = new HashSet<>();
    private static Set<String> autoExpActivityList = new HashSet<>();
    private static Set<String> fixSpmListExpoWhenZero = new HashSet<>();
    private static Set<String> fixSpmListExpoWithTag = new HashSet<>();
    private static final Set<String> BASE_L_TRACKER_SET = new HashSet<>(Arrays.asList("uef","ltraffic","lbehavor","answer","ltracker_validate","LFTracer"));
    /**
     * Default ids are kept as strings and parsed in setValidateEventIdListV2; since this is a
     * HashSet, the order of the resulting array is not fixed.
     */
    private static final Set<String> VALIDATE_EVENT_ID_SET = new HashSet<>(Arrays.asList("2201","2101","2006","2001","2601","1013","1010","1023","2902","12002","12003","19999","19997","19995"));


    /**
     * Synchronized, and the null check makes the defaults apply only once; setConfig calls this
     * before parsing, so remote values overwrite the defaults (for example an upload delay of "10"
     * stays until the config supplies another value).
     */
    private synchronized static void init() {
        if (ltrackerConfig == null) {
            ltrackerConfig = new HashMap<>();
            ltrackerConfig.put(MONITOR_UTUPLOAD_DELAY, "10");
            ltrackerConfig.put(MONITOR_SWITCH_VALIDATE, "1");
            ltrackerConfig.put(MONITOR_SWITCH_HEATMAP, "1");
            ltrackerConfig.put(MONITOR_SWITCH_EXPO_SZIE_MAX, "512");
            ltrackerConfig.put(MONITOR_SWITCH_FIX_FRAGMENT_SPMAB, "1");
            ltrackerConfig.put(MONITOR_SWITCH_19999_TRACK, "1");


            // Merging here keeps any remote listeners set before init, so with none set the merged
            // set is just the six base names.
            setBaseLTrackerListenerV2(BASE_L_TRACKER_SET);
            setValidateEventIdListV2(VALIDATE_EVENT_ID_SET);
        }
    }

    /**
     * Only the exact string "1" counts as on: a missing key, "0" or "true" all give false, so the
     * default heatmap switch is on until the config sends "0".
     */
    public static boolean isLTrackerEnable(String key) {
        init();
        if (ltrackerConfig == null || ltrackerConfig.isEmpty()) {
            return false;
        }
        return "1".equals(ltrackerConfig.get(key));
    }

    /**
     * Returns null, not "", for a key absent from the map; that includes every list key
     * parseConfig routes elsewhere. Values are strings that callers must parse themselves.
     */
    public static String getLTrackerConfig(String key) {
        init();
        if (ltrackerConfig == null || ltrackerConfig.isEmpty()) {
            return "";
        }
        return ltrackerConfig.get(key);
    }

    public static Set<String> getLTrackerListenerList() {
        init();
        return mergeLTrackerListeners;
    }

    /**
     * The array is replaced, never merged, by whichever setter ran last.
     */
    public static int[] getValidateEventIdList() {
        init();
        return validateEventIdList;
    }

    public static Set<String> getExpoFormatSpmList() {
        init();
        return expoFormatSpmList;
    }

    public static Set<String> getSupportJsonList() {
        init();
        return supportJsonList;
    }

    /**
     * Unlike most getters this does not call init and hands out the live set.
     */
    public static Set<String> getFixSpmListExpoWhenZero() {
        return fixSpmListExpoWhenZero;
    }

    /**
     * Stores the caller's set by reference, so the string setter below later clears and refills
     * that same object.
     */
    public static void setFixSpmListExpoWhenZero(Set<String> fixSpmListExpoWhenZero) {
        UTMonitorSwitcher.fixSpmListExpoWhenZero = fixSpmListExpoWhenZero;
    }

    public static Set<String> getFixSpmListExpoWithTag() {
        return fixSpmListExpoWithTag;
    }

    public static void setFixSpmListExpoWithTag(Set<String> fixSpmListExpoWithTag) {
        UTMonitorSwitcher.fixSpmListExpoWithTag = fixSpmListExpoWithTag;
    }
    /**
     * Repeated calls only add or overwrite keys; a key left out of a later config keeps its
     * earlier value.
     */
    public static void setConfig(String config) {
        if (Logger.isDebug()) {
            SpmLogCator.debug("UTMonitorSwitcher", "setConfig:" + config);
        }
        init();
        parseConfig(config);
    }

    /**
     * A blank string keeps the previous remote list but still rebuilds the union; a non-blank one
     * such as "[]" empties it. Blank entries are dropped, and duplicates with base names collapse,
     * so "[\"a\",\"uef\"]" with the defaults merges to a plus the six base names. Malformed JSON
     * makes fastjson throw JSONException, which stops parseConfig from handling any later keys.
     */
    public static void setLTrackerListenerList(String ltrackerListeners) {
        if (StringUtils.isNotBlank(ltrackerListeners)) {
            ltrackerListenerList.clear();
            JSONArray array = JSONArray.parseArray(ltrackerListeners);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    ltrackerListenerList.add(value);
                }
            }
        }
        mergeLTrackerListeners.clear();
        mergeLTrackerListeners.addAll(ltrackerListenerList);
        mergeLTrackerListeners.addAll(baseLTrackerListeners);
    }
    /**
     * Null or empty input keeps the previous remote list, unlike the string form, where "[]"
     * clears it.
     */
    public static void setLTrackerListenerListV2(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            ltrackerListenerList.clear();
            ltrackerListenerList.addAll(set);
        }
        mergeLTrackerListeners.clear();
        mergeLTrackerListeners.addAll(ltrackerListenerList);
        mergeLTrackerListeners.addAll(baseLTrackerListeners);
    }
    /**
     * Reached only from parseConfig: "[2001,2101]" yields {2001, 2101}, while a blank string or an
     * empty array keeps the existing array. If a conversion throws JSONException the loop stops
     * and the remaining slots keep 0.
     */
    private static void setValidateEventIdList(String ltrackerValidateIds) {
        if (StringUtils.isNotBlank(ltrackerValidateIds)) {
            JSONArray array = JSONArray.parseArray(ltrackerValidateIds);
            if (!array.isEmpty()) {
                validateEventIdList = new int[array.size()];
                try {
                    for (int i = 0; i < array.size(); i++) {
                        int value = array.getIntValue(i);
                        validateEventIdList[i] = value;
                    }
                } catch (JSONException e) {
                    //ignore
                }
            }
        }
    }

    /**
     * An entry that fails to parse is skipped without advancing i, so the unused trailing slots of
     * the array keep 0.
     */
    private static void setValidateEventIdListV2(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            validateEventIdList = new int[set.size()];
            int i = 0;
            for (String value : set) {
                try {
                    validateEventIdList[i] = Integer.parseInt(value);
                    i++;
                } catch (Throwable throwable) {
                    //ignore
                }
            }
        }
    }

    public static Set<String> getParamsSizeLimitWhiteList() {
        return paramsSizeLimitWhiteList;
    }

    /**
     * No key in parseConfig feeds this set; only its two setters change it.
     */
    public static Set<String> getAutoExpActivityList() {
        return autoExpActivityList;
    }


    /**
     * Same pattern as the other string setters: blank input leaves the set unchanged, while any
     * non-blank array, even an empty one, replaces its contents.
     */
    public static void setSupportJsonList(String supportJsonListStr) {
        if (StringUtils.isNotBlank(supportJsonListStr)) {
            supportJsonList.clear();
            JSONArray array = JSONArray.parseArray(supportJsonListStr);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    supportJsonList.add(value);
                }
            }
        }
    }

    /**
     * Copies elements into the existing set, so references held by earlier getter callers stay
     * current.
     */
    public static void setSupportJsonListV2(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            supportJsonList.clear();
            supportJsonList.addAll(set);
        }
    }


    public static void setAutoExpActivityList(String autoExpActivityListStr) {
        if (StringUtils.isNotBlank(autoExpActivityListStr)) {
            autoExpActivityList.clear();
            JSONArray array = JSONArray.parseArray(autoExpActivityListStr);
            for (int i = 0; i < array.size(); i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    autoExpActivityList.add(value);
                }
            }
        }
    }

    public static void setAutoExpActivityListV2(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            autoExpActivityList.clear();
            autoExpActivityList.addAll(set);
        }
    }

    /**
     * Filled from the expo size-limit whitelist key; the limit value itself stays in the map under
     * MONITOR_SWITCH_EXPO_SZIE_MAX.
     */
    public static void setParamsSizeLimitWhiteList(String paramsSizeLimitWhiteListStr) {
        if (StringUtils.isNotBlank(paramsSizeLimitWhiteListStr)) {
            paramsSizeLimitWhiteList.clear();
            JSONArray array = JSONArray.parseArray(paramsSizeLimitWhiteListStr);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    paramsSizeLimitWhiteList.add(value);
                }
            }
        }
    }

    public static void setParamsSizeLimitWhiteListV2(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            paramsSizeLimitWhiteList.clear();
            paramsSizeLimitWhiteList.addAll(set);
        }
    }


    /**
     * Clears and refills whatever set instance is current, including one installed by
     * setFixSpmListExpoWhenZero.
     */
    public static void setFixSpmListWhenZero(String fixSpmListWhenZeroStr) {
        if (StringUtils.isNotBlank(fixSpmListWhenZeroStr)) {
            fixSpmListExpoWhenZero.clear();
            JSONArray array = JSONArray.parseArray(fixSpmListWhenZeroStr);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    fixSpmListExpoWhenZero.add(value);
                }
            }
        }
    }

    public static void setFixSpmListWithTag(String fixSpmListWithTagStr) {
        if (StringUtils.isNotBlank(fixSpmListWithTagStr)) {
            fixSpmListExpoWithTag.clear();
            JSONArray array = JSONArray.parseArray(fixSpmListWithTagStr);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    fixSpmListExpoWithTag.add(value);
                }
            }
        }
    }


    /**
     * Builds a fresh list and passes it to LTracker.setBlackParamList, keeping order and
     * duplicates; "[]" passes an empty list, while a blank string makes no call.
     */
    public static void setProtectedParamList(String paramListStr) {
        if (StringUtils.isNotBlank(paramListStr)) {
            List<String> paramList = new ArrayList<>();
            JSONArray array = JSONArray.parseArray(paramListStr);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    paramList.add(value);
                }
            }
            LTracker.setBlackParamList(paramList);
        }
    }

    /**
     * The list order follows the given set's iteration order.
     */
    public static void setProtectedParamListV2(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            LTracker.setBlackParamList(new ArrayList<>(set));
        }
    }

    /**
     * A configured value replaces the defaults rather than adding to them: "[\"uef\"]" leaves only
     * uef as a base name, and the union is rebuilt with it.
     */
    private static void setBaseLTrackerListener(String baseListener) {
        if (StringUtils.isNotBlank(baseListener)) {
            baseLTrackerListeners.clear();
            JSONArray array = JSONArray.parseArray(baseListener);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    baseLTrackerListeners.add(value);
                }
            }
        }
        mergeLTrackerListeners.clear();
        mergeLTrackerListeners.addAll(ltrackerListenerList);
        mergeLTrackerListeners.addAll(baseLTrackerListeners);
    }

    private static void setBaseLTrackerListenerV2(Set<String> set) {
        if (set != null && !set.isEmpty()) {
            baseLTrackerListeners.clear();
            baseLTrackerListeners.addAll(set);
        }
        mergeLTrackerListeners.clear();
        mergeLTrackerListeners.addAll(ltrackerListenerList);
        mergeLTrackerListeners.addAll(baseLTrackerListeners);
    }

    /**
     * The parameter shadows the field, hence the class-qualified references below.
     */
    private static void setExpoFormatSpmList(String expoFormatSpmList) {
        if (StringUtils.isNotBlank(expoFormatSpmList)) {
            UTMonitorSwitcher.expoFormatSpmList.clear();
            JSONArray array = JSONArray.parseArray(expoFormatSpmList);
            for (int i=0; i<array.size();i++) {
                String value = array.getString(i);
                if (StringUtils.isNotBlank(value)) {
                    UTMonitorSwitcher.expoFormatSpmList.add(value);
                }
            }
        }
    }

    /**
     * Keys are handled in the JSON object's own iteration order; routed keys go to their setters
     * and never enter the map.
     */
    private static void parseConfig(String config) {
        if (StringUtils.isNotBlank(config)) {
            try {
                JSONObject jsonObject = JSON.parseObject(config);
                Set<String> keySet = jsonObject.keySet();
                for (String key : keySet) {
                    if (StringUtils.isNotBlank(key)) {
                        switch (key){
                            case MONITOR_LISTENER_LIST:
                                setLTrackerListenerList(jsonObject.getString(key));
                                break;

                            case MONITOR_VALIDATE_EVENTID_LIST:
                                setValidateEventIdList(jsonObject.getString(key));
                                break;

                            // Routes to the base listener set, so the config can override the
                            // defaults from BASE_L_TRACKER_SET.
                            case MONITOR_AOPBIZ_LIST:
                                setBaseLTrackerListener(jsonObject.getString(key));
                                break;
                            case MONITOR_SWITCH_EXPO_LOG_FORMAT_CHANGE_SPMLIST:
                                setExpoFormatSpmList(jsonObject.getString(key));
                                break;
                            case MONITOR_SWITCH_SUPPORT_JSON_LIST:
                                setSupportJsonList(jsonObject.getString(key));
                                break;
                            case MONITOR_SWITCH_EXPO_SZIE_MAX_WHITELIST:
                                setParamsSizeLimitWhiteList(jsonObject.getString(key));
                                break;
                            case MONITOR_SWITCH_GOKEY_FIX_WHITELIST:
                                // The raw string is handed to GokeyHelper unparsed.
                                GokeyHelper.setGokeyWhiteList(jsonObject.getString(key));
                                break;
                            case MONITOR_SWITCH_PROTECTED_PARAMKEY_LIST:
                                setProtectedParamList(jsonObject.getString(key));
                                break;

                            case MONITOR_SWITCH_FIX_EXPO_SPMAB_WHEN_ZERO:
                                setFixSpmListWhenZero(jsonObject.getString(key));
                                break;
                            case MONITOR_SWITCH_FIX_EXPO_SPMAB_WITH_TAG:
                                setFixSpmListWithTag(jsonObject.getString(key));
                                break;
                            default:
                                // Non-string values are stored in string form, so a JSON number 20
                                // becomes "20" and a boolean true becomes "true", which
                                // isLTrackerEnable still treats as off.
                                ltrackerConfig.put(key, jsonObject.getString(key));
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                // Keys handled before the failure stay applied; this catch also receives
                // JSONException thrown by the nested list setters.
                e.printStackTrace();
            }
        }
    }
}
