/*
 * Holds the global detection settings as public fields with built-in defaults, and parse builds an
 * instance from a flat string-to-string remote config map, starting from those defaults and
 * overwriting only the keys it recognises. Each instance draws one random float in [0, 1) when it
 * is created. enable, enable(float) and uploadEnable all compare that same number against a rate,
 * so one instance gives stable answers and its sampling decisions are nested: with the defaults
 * 0.04 and 0.05, every instance that detects also uploads screenshots. The remaining methods read
 * string switches and the configured home-page class name.
 */
package me.ele.ewatcher.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.ewatcher.util.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 全局检测配置
 */
public class DetectConfig implements Serializable {

    /**
     * Static hook checked first in every method: when AndroidInstantRuntime.support reports a
     * handler for the method's id string, the arguments (with this first for instance methods) go
     * to ipc$dispatch, and its result is returned in place of the method body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "";

    /**
     * 0 -1 的随机数，用于按概率采样
     */
    public float mRandom = new Random().nextFloat();

    /**
     * 检测概率
     */
    public float detectRate = 0.04f;

    /**
     * 实验 id
     */
    public String experimentId = "count6|interval6|blackRate0.9";

    /**
     * 截图算法
     */
    public String screenshotAnalyzer = "1";

    /**
     * count算法
     */
    public String countAnalyzer = "1";

    /**
     * 关键元素算法
     */
    public String keyElementAnalyzer = "1";

    /**
     * 需要检测的首页类名
     */
    public String detectHomeClassName = "";

    /**
     * 安卓原生检测间隔
     */
    public int nativeDetectInterval = 6;

    /**
     * 最小元素个数
     */
    public int minElementCount = 6;

    /**
     * 截图上传概率
     */
    public float uploadScreenshotRate = 0.05f;

    /**
     * Default 1000; parse replaces it from the key of the same name and falls back to 1000 when
     * the text is not a plain integer.
     */
    public int uploadDurationThreshold = 1000;

    /**
     * 安卓原生黑屏阈值
     */
    public float blackThreshold = 0.1F;

    /**
     * 安卓原生简单页面截图黑屏阈值
     */
    public float simpleBlackThreshold = 0.04F;

    /**
     * 安卓原生白屏阈值
     */
    public float grayThreshold = 0.94f;


    /**
     * 原生中心区域检测排除范围
     */
    public Integer[] centralExcludeAreaOffset = new Integer[]{0,0,0,0};

    /**
     * 是否通过反射查找 pageCode
     */
    private String findPageCodeReflect = "1";


    /**
     * 安卓原生过滤阈值
     */
    public Integer[] filterThreshold = new Integer[]{7, 7};

    /**
     * 安卓原生简单页面过滤阈值
     */
    public Integer[] filterThresholdSimple = new Integer[]{5, 5};


    /**
     * 分析结果组合：结果名 -> 参与的算法
     */
    public Map<String, List<String>> resultsCombo = new HashMap<String, List<String>>() {
        {
            // A remote resultsCombo replaces this whole map rather than merging with it, so a
            // remote value that omits result1 drops the keyElementAnalyzer entry instead of
            // keeping this default.
            put("result", new ArrayList<String>() {{
                add("screenshotAnalyzer");
                add("countAnalyzer");
                add("loadingAnalyzer");
                add("customAnalyzer");
            }});
            put("result1", new ArrayList<String>() {{
                add("keyElementAnalyzer");
            }});
        }
    };

    /**
     * 是否禁用新的检测时机，"1" 为禁用
     */
    public String disableNewDetectTiming = "0";


    /**
     * Every key not in the switch is ignored, and every field whose key is absent keeps its
     * initializer, so a null or empty map yields the defaults unchanged. Each case sets exactly
     * one field, so the map's iteration order does not change the result.
     */
    public static DetectConfig parse(Map<String, String> configs) {

        if (AndroidInstantRuntime.support($ipChange, "69669")) {

            return (DetectConfig) $ipChange.ipc$dispatch("69669", new Object[]{configs});
        }

        DetectConfig config = new DetectConfig();
        if (configs == null) {
            return config;
        }
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Every entry is logged, recognised or not, before it is matched.
            Logger2.info(TAG, key + " use remove config: " + value);

            switch (key) {
                case "detectRate": // 全局检测率
                    // A value that does not parse falls back to a fixed number: "abc" or null
                    // gives 0.04 here, while "0.2" gives 0.2. No range check is made, so a rate of
                    // 1 or more makes enable() always true.
                    config.detectRate = parseFloat(value, 0.04f);
                    break;
                case "experimentId":
                    // String keys are stored verbatim, null included; for the analyzer switches
                    // below, a null later counts as enabled.
                    config.experimentId = value;
                    break;
                case "screenshotAnalyzer":
                    config.screenshotAnalyzer = value;
                    break;
                case "countAnalyzer":
                    config.countAnalyzer = value;
                    break;
                case "keyElementAnalyzer":
                    config.keyElementAnalyzer = value;
                    break;
                case "disableNewDetectTiming":
                    config.disableNewDetectTiming = value;
                    break;
                case "nativeDetectInterval":
                    // Integer.parseInt rejects decimals, so "6.0" falls back to 6.
                    config.nativeDetectInterval = parseInt(value, 6);
                    break;
                case "minElementCount":
                    config.minElementCount = parseInt(value, 6);
                    break;
                case "uploadScreenshotRate": // 上传截图概率
                    config.uploadScreenshotRate = parseFloat(value, 0.05f);
                    break;
                case "uploadDurationThreshold":
                    config.uploadDurationThreshold = parseInt(value, 1000);
                    break;
                case "blackThreshold":
                    config.blackThreshold = parseFloat(value, 0.1f);
                    break;
                case "simpleBlackThreshold":
                    config.simpleBlackThreshold = parseFloat(value, 0.04f);
                    break;
                case "grayThreshold":
                    // The fallback here is 0.96, not the 0.94 initial value, so an unparsable
                    // grayThreshold ends up at 0.96.
                    config.grayThreshold = parseFloat(value, 0.96f);
                    break;
                case "findPageCodeReflect":
                    config.findPageCodeReflect = value;
                    break;
                case "filterThreshold":
                    // The array is read again through configs.get, which returns this same value.
                    // A value that is not a JSON array of at least two elements replaces the {7,
                    // 7} default with an empty array, not with the default.
                    config.filterThreshold = parseIntArray(configs.get("filterThreshold"), new Integer[]{});
                    break;
                case "filterThresholdSimple":
                    config.filterThresholdSimple = parseIntArray(configs.get("filterThresholdSimple"), new Integer[]{});
                    break;
                case "resultsCombo":
                    // The TypeReference makes fastjson type each value as a list of strings.
                    config.resultsCombo = JSONObject.parseObject(configs.get("resultsCombo"), new TypeReference<Map<String, List<String>>>() {
                    });
                    break;
                case "centralExcludeArea":
                    // The remote key centralExcludeArea sets centralExcludeAreaOffset. The {0, 0,
                    // 0, 0} default is likewise replaced by an empty array when the value is not
                    // an array of two or more entries.
                    config.centralExcludeAreaOffset = parseIntArray(configs.get("centralExcludeArea"), new Integer[]{});
                    break;
                case "detectHomeClassName":
                    config.detectHomeClassName = value;
                    break;
            }

        }
        return config;
    }


    /**
     * 尝试解析float，不成功返回defaultValue
     *
     * @param value value
     * @param defaultValue defaultValue
     * @return float or defaultValue
     */
    private static float parseFloat(final String value, final float defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "69715")) {

            return (float) $ipChange.ipc$dispatch("69715", new Object[]{value, defaultValue});
        }

        // defaultValue is kept whenever Float.parseFloat throws, which covers null
        // (NullPointerException) as well as malformed text; surrounding whitespace and exponent
        // forms such as "4e-2" do parse.
        float result = defaultValue;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 尝试解析int，不成功返回defaultValue
     *
     * @param value value
     * @param defaultValue defaultValue
     * @return int or defaultValue
     */
    private static int parseInt(final String value, final int defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "69731")) {

            return (int) $ipChange.ipc$dispatch("69731", new Object[]{value, defaultValue});
        }

        // Null, empty, decimal or out-of-int-range text leaves defaultValue; for example, "6.5"
        // gives the fallback.
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 数组json 转 数组，元素不足两个或解析失败时返回defaultIntArray
     *
     * @param configString json 数组
     * @param defaultIntArray defaultIntArray
     * @return 数组 or defaultIntArray
     */
    private static Integer[] parseIntArray(final String configString, final Integer[] defaultIntArray) {
        if (AndroidInstantRuntime.support($ipChange, "69686")) {

            return (Integer[]) $ipChange.ipc$dispatch("69686", new Object[]{configString, defaultIntArray});
        }
        try {
            // Example: "[0,120,0,0]" gives Integer[]{0,120,0,0}, while "[5]" or "[]" fail the size
            // check and return defaultIntArray itself. Because callers pass empty arrays, toArray
            // allocates a new Integer[] of the list's size. An element that is not an Integer,
            // such as 1.5, makes the copy throw, and the catch turns that into the default.
            JSONArray newIntArrays = JSON.parseArray(configString);
            if (newIntArrays != null && newIntArrays.size() > 1) {
                return newIntArrays.toArray(defaultIntArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultIntArray;
    }


    /**
     * 是否进行检测
     *
     * @return yes or no
     */
    public boolean enable() {
        if (AndroidInstantRuntime.support($ipChange, "69617")) {

            return (boolean) $ipChange.ipc$dispatch("69617", new Object[]{this});
        }

        // Compares the instance's fixed draw with detectRate: mRandom 0.03 detects, 0.5 does not.
        // Repeated calls give the same answer unless a field is reassigned.
        return mRandom < detectRate;
    }


    /**
     * 是否进行检测
     *
     * @param settingsRate settingsRate
     * @return yes or no
     */
    public boolean enable(float settingsRate) {
        if (AndroidInstantRuntime.support($ipChange, "69623")) {

            return (boolean) $ipChange.ipc$dispatch("69623", new Object[]{this, settingsRate});
        }

        // Uses the same draw against a caller-supplied rate instead of detectRate, so for one
        // instance a higher rate can only turn false into true; for example, rate 0.3 with mRandom
        // 0.25 gives true.
        return mRandom < settingsRate;
    }


    /**
     * 是否触发截图上报
     *
     * @return yes or no
     */
    public boolean uploadEnable() {
        if (AndroidInstantRuntime.support($ipChange, "69760")) {

            return (boolean) $ipChange.ipc$dispatch("69760", new Object[]{this});
        }
        Logger2.error(TAG, "--upload enable->" + (mRandom < uploadScreenshotRate) + "-value->" + uploadScreenshotRate + "-random->" + mRandom);
        // Same draw as enable(), so with the defaults an mRandom of 0.045 uploads screenshots
        // without passing detectRate.
        return mRandom < uploadScreenshotRate;
    }


    /**
     * 截图算法是否使用
     *
     * @return yes or no
     */
    public boolean screenshotAnalyzerEnable() {
        if (AndroidInstantRuntime.support($ipChange, "69747")) {

            return (boolean) $ipChange.ipc$dispatch("69747", new Object[]{this});
        }
        // Null or exactly "1" enables the analyzer; any other text, such as "0" or "true",
        // disables it.
        return screenshotAnalyzer == null || "1".equals(screenshotAnalyzer);
    }

    /**
     * count算法是否使用
     *
     * @return yes or no
     */
    public boolean countAnalyzerEnable() {
        if (AndroidInstantRuntime.support($ipChange, "69601")) {

            return (boolean) $ipChange.ipc$dispatch("69601", new Object[]{this});
        }
        return countAnalyzer == null || "1".equals(countAnalyzer);
    }

    /**
     * 关键元素算法是否使用
     *
     * @return yes or no
     */
    public boolean keyElementAnalyzerEnable() {
        if (AndroidInstantRuntime.support($ipChange, "69647")) {

            return (boolean) $ipChange.ipc$dispatch("69647", new Object[]{this});
        }
        return keyElementAnalyzer == null || "1".equals(keyElementAnalyzer);
    }


    public boolean isFindPageCodeReflect() {
        if (AndroidInstantRuntime.support($ipChange, "69635")) {

            return (boolean) $ipChange.ipc$dispatch("69635", new Object[]{this});
        }
        // findPageCodeReflect is private, so this is its only reader, and it applies the same
        // null-or-"1" rule.
        return findPageCodeReflect == null || "1".equals(findPageCodeReflect);
    }


    /**
     * 是否进行首页检测
     *
     * @return yes or no
     */
    public boolean canDetectHome() {
        if (AndroidInstantRuntime.support($ipChange, "69594")) {

            return (boolean) $ipChange.ipc$dispatch("69594", new Object[]{this});
        }

        // False with the default empty class name, so home detection stays off until a remote
        // detectHomeClassName is set.
        return !TextUtils.isEmpty(detectHomeClassName);
    }

    /**
     * 是否需要进行首页检测
     *
     * @param className className
     * @return yes or no
     */
    public boolean needDetectHome(String className) {
        if (AndroidInstantRuntime.support($ipChange, "69663")) {

            return (boolean) $ipChange.ipc$dispatch("69663", new Object[]{this, className});
        }

        // canDetectHome runs first, so a null or empty configured name short-circuits before
        // equals is called on it. The match is exact and case-sensitive, and a null className
        // never matches.
        return canDetectHome() && detectHomeClassName.equals(className);
    }

    /**
     * 新的检测时机是否禁用
     *
     * @return yes or no
     */
    public boolean disableNewDetectTiming() {
        if (AndroidInstantRuntime.support($ipChange, "69609")) {

            return (boolean) $ipChange.ipc$dispatch("69609", new Object[]{this});
        }

        // Only the exact string "1" disables; unlike the analyzer switches, null here means not
        // disabled.
        return "1".equals(disableNewDetectTiming);
    }


}
