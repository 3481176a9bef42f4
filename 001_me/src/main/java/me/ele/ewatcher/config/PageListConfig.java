/*
 * Holds page lists built from remote config: a plain white list, simple pages, hybrid containers,
 * and a per-page map of key element ids. parse decodes each JSON value from a flat string map into
 * these fields. The list queries use exact string matching and treat a list that was never
 * configured (null) as empty.
 */
package me.ele.ewatcher.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.ewatcher.util.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 页面列表配置：simplePage列表、白名单列表、hybrid容器列表、关键元素配置
 */
public class PageListConfig implements Serializable {

    private static transient IpChange $ipChange;

    private static final String TAG = "";
    /**
     * All four fields stay null until parse sees the matching key, which is why each list query
     * checks for null first.
     */
    public List<String> simpleList;
    public List<String> whiteList;
    public List<String> hybridContainers;

    public Map<String, Set<String>> keyElementConfigs;

    /**
     * 是否是 hybrid 容器
     *
     * @param pageName pageName
     * @return 在Hybrid列表内？
     */
    public boolean isHybridContainer(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "69602")) {

            return (boolean) $ipChange.ipc$dispatch("69602", new Object[]{this, pageName});
        }
        return hybridContainers != null && hybridContainers.contains(pageName);
    }


    /**
     * 是否是简单页面
     *
     * @param pageName pageName
     * @return yes or no
     */
    public boolean isSimplePage(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "69610")) {

            return (boolean) $ipChange.ipc$dispatch("69610", new Object[]{this, pageName});
        }

        return simpleList != null && simpleList.contains(pageName);
    }

    /**
     * 是否是在白名单列表内，简单页面也算在内
     *
     * @param pageName pageName
     * @return yes or no
     */
    public boolean inWhiteList(String pageName) {

        if (AndroidInstantRuntime.support($ipChange, "69587")) {

            return (boolean) $ipChange.ipc$dispatch("69587", new Object[]{this, pageName});
        }

        // For example, a page listed only under simplePagesWhitelist returns true here, even
        // though it is absent from whiteList.
        return (whiteList != null && whiteList.contains(pageName)) || isSimplePage(pageName);
    }

    /**
     * Remote keys differ from field names: nativeDetectWhitelist fills whiteList,
     * simplePagesWhitelist fills simpleList, and keyElementsList fills keyElementConfigs. Other
     * keys are ignored, and a null map leaves every field null.
     */
    public static PageListConfig parse(Map<String, String> configs) {
        if (AndroidInstantRuntime.support($ipChange, "69619")) {

            return (PageListConfig) $ipChange.ipc$dispatch("69619", new Object[]{configs});
        }

        PageListConfig config = new PageListConfig();
        if (configs == null) {
            return config;
        }
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Logger2.info(TAG, key + " use remove config: " + value);
            switch (key) {
                case "nativeDetectWhitelist":
                    config.whiteList = parseList(value);
                    break;
                case "simplePagesWhitelist":
                    config.simpleList = parseList(value);
                    break;
                case "hybridContainers":
                    config.hybridContainers = parseList(value);
                    break;
                case "keyElementsList":
                    config.keyElementConfigs = parseKeyElementConfigs(value);
                    break;
            }

        }

        return config;
    }

    /**
     * 解析关键元素配置表：页面 -> 关键元素 id 集合
     *
     * @param value 配置表
     * @return map
     */
    private static Map<String, Set<String>> parseKeyElementConfigs(String value) {
        if (AndroidInstantRuntime.support($ipChange, "69658")) {

            return (Map<String, Set<String>>) $ipChange.ipc$dispatch("69658", new Object[]{value});
        }

        // Empty or null text, or text that fails to parse, returns the empty map created here.
        Map<String, Set<String>> configs = new HashMap<>();

        if(TextUtils.isEmpty(value)) {
            return configs;
        }

        try {
            // The TypeReference makes fastjson build a set of strings for each page, so duplicate
            // ids collapse: {"P":["a","a","b"]} gives P -> {a, b}.
            configs = JSON.parseObject(value, new TypeReference<Map<String, Set<String>>>(){});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configs;
    }


    /**
     * 解析配置表
     *
     * @param value str
     * @return list
     */
    private static List<String> parseList(String value) {
        if (AndroidInstantRuntime.support($ipChange, "69644")) {

            return (List<String>) $ipChange.ipc$dispatch("69644", new Object[]{value});
        }

        // Empty, null or malformed text yields an empty list; ["A","B","A"] becomes [A, B, A],
        // keeping order and duplicates.
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        try {
            list = JSON.parseArray(value, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
