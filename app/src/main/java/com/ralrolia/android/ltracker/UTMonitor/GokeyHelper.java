/*
 * Splits tracking parameters packed in a "gokey" string out into top-level event parameters,
 * following a JSON config fetched from elsewhere. setGokeyWhiteList parses that config into two
 * static concurrent maps of key to HandleConfig, and flatGokey reads them on every call. Until a
 * config with a non-empty white_list has been set, flatGokey returns its input unchanged.
 * gokeyStr2Map and gokeyMap2Str convert between the URL-encoded "k=v&k=v" form and an ordered map,
 * and flatGokey uses gokeyMap2Str to repack the keys that stay behind.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * scene: 1. 与gokey处理相关逻辑
 */
public class GokeyHelper {
    /**
     * When AndroidInstantRuntime reports support for a method's id on this field, that method
     * hands its arguments to ipc$dispatch and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 配置格式:
     * {
     * "white_list":{
     * "key": {
     * "forbidden":[] //页面spm属于该列表时, key不平铺
     * }
     * },
     * "black_list":{
     * "key": {
     * "allow":[] //仅页面spm属于该列表时, key才平铺
     * }
     * }
     * }
     * white_list中含有"*"时, 除black_list限制的key外, 全部平铺
     */
    private static Map<String, HandleConfig> gokeyWhiteList = new ConcurrentHashMap<>();
    /**
     * Only consulted when the white list holds "*"; a key listed here stays in gokey unless the
     * page spm appears in its allowList.
     */
    private static Map<String, HandleConfig> gokeyBlackList = new ConcurrentHashMap<>();

    /**
     * Replaces both lists from the JSON text; blank text, or JSON that parses to null or an empty
     * object, keeps the previous lists.
     */
    public static void setGokeyWhiteList(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93939")) {
            ipChange.ipc$dispatch("93939", new Object[]{value});
            return;
        }
        if (StringUtils.isNotBlank(value)) {
            JSONObject config = JSON.parseObject(value);
            if (config == null || config.isEmpty()) {
                return;
            }
            // Both maps are cleared only once a non-empty config has arrived, so a config without
            // white_list leaves the white list empty and turns flatGokey into a pass-through.
            gokeyWhiteList.clear();
            JSONObject whiteList = config.getJSONObject("white_list");
            if (whiteList != null && !whiteList.isEmpty()) {
                Set<String> keys = whiteList.keySet();
                for (String key : keys) {
                    if (StringUtils.isNotBlank(key)) {
                        JSONObject info = whiteList.getJSONObject(key);
                        if (info != null) {
                            // A key with no or an empty forbidden array still gets a HandleConfig
                            // with an empty forbidList, so it is flattened on every page.
                            HandleConfig handleConfig = new HandleConfig();
                            if (info.containsKey("forbidden")) {
                                JSONArray array = info.getJSONArray("forbidden");
                                if (array != null && !array.isEmpty()) {
                                    handleConfig.forbidList = array.toJavaList(String.class);
                                }
                            }
                            gokeyWhiteList.put(key, handleConfig);
                        }
                    }
                }
            }
            gokeyBlackList.clear();
            JSONObject blackList = config.getJSONObject("black_list");
            if (blackList != null && !blackList.isEmpty()) {
                Set<String> keys = blackList.keySet();
                for (String key : keys) {
                    if (StringUtils.isNotBlank(key)) {
                        JSONObject info = blackList.getJSONObject(key);
                        if (info != null) {
                            // Without an allow array, allowList stays empty, so in wildcard mode
                            // this key stays in gokey on every page.
                            HandleConfig handleConfig = new HandleConfig();
                            if (info.containsKey("allow")) {
                                JSONArray array = info.getJSONArray("allow");
                                if (array != null && !array.isEmpty()) {
                                    handleConfig.allowList = array.toJavaList(String.class);
                                }
                            }
                            gokeyBlackList.put(key, handleConfig);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works on copies of both maps, so neither trackParam nor gokeyParam is modified; the result
     * is trackParam plus the moved entries, with the remainder repacked under "gokey".
     */
    public static Map<String, String> flatGokey(Map<String, String> trackParam, Map<String, String> gokeyParam, String pagePackageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93893")) {
            return (Map<String, String>) ipChange.ipc$dispatch("93893", new Object[]{trackParam, gokeyParam, pagePackageName});
        }
        // A null trackParam, a null or empty gokeyParam, or an empty white list returns trackParam
        // itself.
        if (trackParam != null && gokeyParam != null && !gokeyParam.isEmpty() && gokeyWhiteList != null && !gokeyWhiteList.isEmpty()) {
            Map<String, String> resultParam = new HashMap<>(trackParam);
            // LinkedHashMap keeps gokeyParam's iteration order for the repacked string.
            Map<String, String> handleGokey = new LinkedHashMap<>(gokeyParam);
            // An "spm" entry inside gokey replaces the passed page name with the page spm derived
            // from it, and every list check below compares against that value.
            String pre = handleGokey.get("spm");
            if (StringUtils.isNotBlank(pre)) {
                pagePackageName = SpmUtils.getPageSpmBySpmId(pre, false);
            }

            // Wildcard mode: each non-blank key moves out unless it is black-listed and its
            // allowList lacks the page. With black_list {"x":{"allow":["a.b"]}}, page "a.c" keeps
            // x in gokey while page "a.b" moves it out.
            if (gokeyWhiteList.containsKey("*")) {
                List<String> gokeyBlackList4Del = new ArrayList<>();
                if (gokeyBlackList != null && !gokeyBlackList.isEmpty()) {
                    Set<String> keys = gokeyBlackList.keySet();
                    for (String key : keys) {
                        HandleConfig handleConfig = gokeyBlackList.get(key);
                        if (StringUtils.isNotBlank(key) && !handleConfig.allowList.contains(pagePackageName)) {
                            gokeyBlackList4Del.add(key);
                        }
                    }
                }
                // Moved keys are collected first and removed after the loop, because removing from
                // a LinkedHashMap while iterating its keySet would throw
                // ConcurrentModificationException.
                List<String> whiteKeys2Move = new ArrayList<>();
                Set<String> keys = handleGokey.keySet();
                for (String key : keys) {
                    if (StringUtils.isNotBlank(key) && !gokeyBlackList4Del.contains(key)) {
                        //加入白名单
                        resultParam.put(key, handleGokey.get(key));
                        whiteKeys2Move.add(key);
                    }
                }
                //加入白名单后, 从gokey中删除
                for (String key : whiteKeys2Move) {
                    handleGokey.remove(key);
                }
            } else {
                // Named mode: only white-listed keys that are present in gokey move out, and only
                // when the page spm is not in that key's forbidList.
                Set<String> keys = gokeyWhiteList.keySet();
                for (String key : keys) {
                    if (!handleGokey.containsKey(key)) {
                        continue;
                    }
                    HandleConfig handleConfig = gokeyWhiteList.get(key);
                    if (handleConfig != null && !handleConfig.forbidList.contains(pagePackageName)) {
                        // remove returns the value, so the entry is copied to the result and
                        // dropped from gokey in one step.
                        resultParam.put(key, handleGokey.remove(key));
                    }
                }
            }
            // If every key moved out, gokeyMap2Str returns "" and no "gokey" entry is written, so
            // any "gokey" already in trackParam stays as it was.
            String gokeyStr = gokeyMap2Str(handleGokey);
            if (StringUtils.isNotBlank(gokeyStr)) {
                resultParam.put("gokey", gokeyStr);
            }
            return resultParam;
        }
        return trackParam;
    }

    /**
     * URL-decodes the whole string once, then splits it on "&" and "="; blank input returns null.
     * For example, "a%3D1%26b" decodes to "a=1&b" and gives {a:"1", b:""}.
     */
    public static Map<String, String> gokeyStr2Map(String origin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93929")) {
            return (Map<String, String>) ipChange.ipc$dispatch("93929", new Object[]{origin});
        }
        if (StringUtils.isBlank(origin)) {
            return null;
        }
        String utf8EncodeString = LTrackerUtils.urlDecode(origin);
        String[] list = utf8EncodeString.split("&");
        if (list.length > 0) {
            // Keeps the order of the string; a repeated key keeps its last value.
            Map<String, String> map = new LinkedHashMap<>();
            for (String k : list) {
                if (StringUtils.isNotBlank(k)) {
                    // Only the text between the first and second "=" is kept, so "k=x=y" yields
                    // value "x"; "=v" has a blank key and is skipped.
                    String[] kv = k.split("=");
                    if (kv.length < 1 || !StringUtils.isNotBlank(kv[0])) {
                        continue;
                    }
                    if (kv.length == 1) {
                        map.put(kv[0], "");
                    } else {
                        if (kv[1] == null) {
                            kv[1] = "";
                        }
                        map.put(kv[0], kv[1]);
                    }
                }
            }
            return map;
        }
        return null;
    }

    /**
     * Reverse of gokeyStr2Map: joins non-blank keys as key=value with "&" and URL-encodes the
     * whole result; null or empty input gives "".
     */
    public static String gokeyMap2Str(Map<String, String> param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93918")) {
            return (String) ipChange.ipc$dispatch("93918", new Object[]{param});
        }
        if (param == null || param.isEmpty()) {
            return "";
        }
        StringBuilder info = new StringBuilder();
        int index = 0;
        for (String key : param.keySet()) {
            if (StringUtils.isNotBlank(key)) {
                String value = param.get(key);
                // A null value is written as an empty one, giving "k=".
                if (value == null) {
                    value = "";
                }
                info.append(key).append("=").append(value);
                // Comparing index with the map size leaves the separator off after the last
                // position in the map.
                if (index < param.size() - 1) {
                    info.append("&");
                }
            }
            index++;
        }
        return LTrackerUtils.urlEncode(info.toString());
    }

    /**
     * Per-key list settings; both lists start empty so flatGokey can call contains on them without
     * a null check.
     */
    static class HandleConfig {
        public List<String> forbidList = new ArrayList<>();
        public List<String> allowList = new ArrayList<>();
    }

}
