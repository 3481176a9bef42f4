/*
 * Exposes detection settings read from a string map handed to init. Every lookup goes through
 * getConfigString, which falls back to a per-setting default when the map is absent or the value
 * is null or empty. Numeric settings pass through getFloatConfig, list settings are parsed as JSON
 * arrays on every call, and switches count as on only for the exact text "1". The results combo is
 * parsed once into resultsComboCache and reused. init must run before lookups for them to return
 * anything other than the defaults, and it also registers a fixed set of error messages.
 */
package me.ele.whitescreendetector.config;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.whitescreendetector.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class DetectConfig {

    /**
     * When AndroidInstantRuntime reports support for a method's id string, that method returns the
     * result of ipc$dispatch and its own body does not run.
     */
    private static transient IpChange $ipChange;
    private static final boolean DEBUG_FLAG = false;
    static {
        ReportUtil.addClassCallTime(146207660);
    }

    public static final String EXPERIMENT_ID_KEY = "experimentId";

    private static final String NATIVE_DETECT_WHITELIST_KEY = "nativeDetectWhitelist";
    private static final String NATIVE_DETECT_BLACKLIST_KEY = "nativeDetectBlackList";
    private static final String NATIVE_DETECT_SIMPLE_LIST_KEY = "nativeDetectSimpleList";

    private static final String COUNT_ANALYZER_KEY = "countAnalyzer";
    private static final String SCREENSHOT_ANALYZER_KEY = "screenshotAnalyzer";
    private static final String FRAGMENT_LIFECYCLE_ENABLE_KEY = "fragmentLifecycleEnable";

    /**
     * Holds the map given to init by reference; it is null until then, which makes every getter
     * return its default.
     */
    private static Map<String, String> configMap;

    private static final String TAG = DetectConfig.class.getSimpleName();

    /**
     * Each Pair holds a config key in first and, in second, the default text used when the key is
     * missing or empty; the default must parse as a float for getFloatConfig's fallback to
     * succeed.
     */
    private static final Pair<String, String> NATIVE_DETECT_RATE = new Pair<String, String>("nativeDetectRate", "0");
    private static final Pair<String, String> NATIVE_DETECT_INTERVAL = new Pair<String, String>("nativeDetectInterval", "5000");

    private static final Pair<String, String> MIN_ELEMENT_COUNT = new Pair<String, String>("minElementCount", "10");

    private static final Pair<String, String> MAX_SINGLE_COLOR_RATE = new Pair<String, String>("maxWhiteScreenSingleColorRate", "0.9");
    private static final Pair<String, String> MAX_SINGLE_COLOR_RATE_SIMPLE_PAGE = new Pair<String, String>("maxWhiteScreenSingleColorRateSimplePage", "0.97");

    private static final Pair<String, String> GRAY_THRESHOLD = new Pair<>("grayThreshold", "0.96");

    private static final Pair<String, String> UPLOAD_SAMPLE_RATE = new Pair<String, String>("uploadSampleRate", "0.05");
    private static final Pair<String, String> UPLOAD_DURATION_THRESHOLD = new Pair<String, String>("uploadDurationThreshold", "1000");

    /**
     * The default arrays are returned directly by the filter-threshold getters and also serve as
     * the target array for JSONArray.toArray.
     */
    private static final Pair<String, Integer[]> FILTER_THRESHOLD = new Pair<>("filterThreshold", new Integer[]{10, 10});
    private static final Pair<String, Integer[]> FILTER_THRESHOLD_SIMPLE = new Pair<>("filterThresholdSimple", new Integer[]{5, 5});

    /**
     * Filled lazily from the "resultsCombo" setting; while it stays empty, each call to
     * getResultKeys or getResultCombo parses the setting again.
     */
    private static Map<String, List<String>> resultsComboCache = new HashMap<>();
    /**
     * Used only by getResultKeys when no combo is configured, so the fallback key set is just
     * "result".
     */
    private static Map<String, List<String>> DEFAULT_RESULTS_COMBO = new HashMap<String, List<String>>() {
        {
            put("result", new ArrayList<String>() {
                {
                    add(SCREENSHOT_ANALYZER_KEY);
                    add(COUNT_ANALYZER_KEY);
                    add("loadingAnalyzer");
                }
            });
        }

    };


    /**
     * Call before any getter; a later call swaps the map but does not clear resultsComboCache, and
     * it adds the error messages again.
     */
    public static void init(Map<String, String> configs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62718")) {
            ipChange.ipc$dispatch("62718", new Object[]{configs});
            return;
        }


        Logger2.warn(TAG, "init config");
        // The map is kept as given, so later changes the caller makes to it are seen by subsequent
        // lookups.
        configMap = configs;
        registerErrorMessages();
    }

    private static JSONObject buildDefaultConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62806")) {
            return (JSONObject) ipChange.ipc$dispatch("62806", new Object[]{});
        }

        JSONObject config = new JSONObject();
        if (config.isEmpty()) {
            config.put(NATIVE_DETECT_RATE.first, 1);
            config.put(COUNT_ANALYZER_KEY, 1);
            config.put(SCREENSHOT_ANALYZER_KEY, 1);
            config.put(NATIVE_DETECT_INTERVAL.first, 5000);
            config.put(MIN_ELEMENT_COUNT.first, 10);
            config.put(MAX_SINGLE_COLOR_RATE.first, 0.9);
            config.put(MAX_SINGLE_COLOR_RATE_SIMPLE_PAGE.first, 0.97);
            config.put(EXPERIMENT_ID_KEY, "local");
            config.put(GRAY_THRESHOLD.first, 0.96);
            config.put(UPLOAD_SAMPLE_RATE.first, 1);
            JSONArray array1 = new JSONArray();
            array1.add("978501");
            JSONObject pairs = new JSONObject();
            pairs.put("CheckoutActivity3", array1);
            JSONArray array = new JSONArray();
            array.add("CheckoutActivity3");
            array.add("WMCheckoutActivity");
            array.add("page/evaluation/my");
            array.add("wm_order_rate");
            array.add("WMRedpackageListActivity");
            array.add("ShopDetailV2Activity");
            config.put(NATIVE_DETECT_WHITELIST_KEY, array);
            JSONArray array2 = new JSONArray();
            array2.add("FlutterActivity");
            config.put("hybridContainers", array2);

            JSONArray array3 = new JSONArray();
            array3.add("WMRedpackageListActivity");
            array3.add("RemarksActivity3");
            array3.add("page/evaluation/my");
            config.put(NATIVE_DETECT_SIMPLE_LIST_KEY, array3);
        }
        return config;
    }


    public static boolean isNativeDetectSampled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62550")) {
            return (Boolean) ipChange.ipc$dispatch("62550", new Object[]{});
        }

        // nextFloat is uniform in [0, 1), so the default rate "0" never samples, "1" always does
        // and "0.3" samples about 30% of calls; a fresh Random is built on each call.
        float detectRate = getFloatConfig(NATIVE_DETECT_RATE.first, NATIVE_DETECT_RATE.second);
        float random = new Random().nextFloat();
        Logger2.error(TAG, "--enable->" + (random < detectRate) + "-value->" + detectRate + "-random->" + random);
        return random < detectRate;
    }


    public static boolean isCountAnalyzerEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62747")) {
            return (Boolean) ipChange.ipc$dispatch("62747", new Object[]{});
        }

        // Only the exact text "1" enables the switch; "true", "2" or a missing key all yield
        // false.
        boolean result = "1".equals(getConfigString(COUNT_ANALYZER_KEY, "0"));

        Logger2.warn(TAG, "get count analyzer switch enable: " + result);
        return result;
    }


    public static boolean isScreenshotAnalyzerEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62778")) {
            return (Boolean) ipChange.ipc$dispatch("62778", new Object[]{});
        }

        boolean result = "1".equals(getConfigString(SCREENSHOT_ANALYZER_KEY, "0"));

        Logger2.warn(TAG, "get screenshot analyzer switch enable: " + result);
        return result;
    }


    public static boolean isFragmentLifecycleEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62757")) {
            return (Boolean) ipChange.ipc$dispatch("62757", new Object[]{});
        }

        boolean result = "1".equals(getConfigString(FRAGMENT_LIFECYCLE_ENABLE_KEY, "0"));

        Logger2.warn(TAG, "get fragment lifecycle switch enable: " + result);
        return result;
    }

    /**
     * 检查pageName是否在白名单中
     *
     * @param pageName vc
     * @return true if pageName in whitelist，false otherwise
     */
    public static boolean isInWhitelist(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62696")) {
            return (Boolean) ipChange.ipc$dispatch("62696", new Object[]{pageName});
        }

        // A missing key, a parse failure or a null parse result all end in false; contains
        // compares against the parsed elements, so a page listed as a non-string JSON value does
        // not match.
        String string = getConfigString(NATIVE_DETECT_WHITELIST_KEY, "");
        JSONArray array = null;
        try {
            array = JSON.parseArray(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean result = array != null && array.contains(pageName);

        Logger2.warn(TAG, pageName + " in white list: " + result);
        return result;


    }

    public static boolean isNotInBlacklist(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62817")) {
            return (Boolean) ipChange.ipc$dispatch("62817", new Object[]{pageName});
        }

        String string = getConfigString(NATIVE_DETECT_BLACKLIST_KEY, "");

        JSONArray array = null;
        try {
            array = JSON.parseArray(string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A true result needs a parsed, non-empty list that lacks pageName. For example, ["A"]
        // gives true for "B" and false for "A", while a missing, unparsable or empty list gives
        // false for every page.
        boolean result = array != null && array.size() > 0 && !array.contains(pageName);

        Logger2.warn(TAG, pageName + " not in black list: " + result);
        return result;
    }


    public static Set<String> getResultKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62635")) {
            return (Set<String>) ipChange.ipc$dispatch("62635", new Object[]{});
        }

        // A parse failure, a null result or an empty object leaves the cache empty, so the next
        // call retries the parse.
        if (resultsComboCache.isEmpty()) {
            final String resultsCombo = getConfigString("resultsCombo", "");
            try {
                final Map<String, List<String>> parsed = JSONObject.parseObject(resultsCombo,
                        new TypeReference<Map<String, List<String>>>() {
                        });
                if (parsed != null) {
                    resultsComboCache = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the key view of the map itself, not a copy; with no configured combo the answer
        // is the single key "result".
        if (resultsComboCache.isEmpty()) {
            return DEFAULT_RESULTS_COMBO.keySet();
        } else {
            return resultsComboCache.keySet();
        }
    }

    public static List<String> getResultCombo(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62558")) {
            return (List<String>) ipChange.ipc$dispatch("62558", new Object[]{key});
        }

        // Same lazy parse as getResultKeys on the shared resultsComboCache, so whichever of the
        // two runs first populates it for both.
        if (resultsComboCache.isEmpty()) {
            final String resultsCombo = getConfigString("resultsCombo", "");
            try {
                final Map<String, List<String>> parsed = JSONObject.parseObject(resultsCombo,
                        new TypeReference<Map<String, List<String>>>() {
                        });
                if (parsed != null) {
                    resultsComboCache = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This path has no fallback to DEFAULT_RESULTS_COMBO, so without a configured combo it
        // returns null for every key, including "result"; it also returns null for a key absent
        // from the parsed map.
        return resultsComboCache.get(key);

    }

    public static boolean isHybridContainer(String clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62769")) {
            return (Boolean) ipChange.ipc$dispatch("62769", new Object[]{clazz});
        }

        String hybridContainers = getConfigString("hybridContainers", "");
        JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(hybridContainers);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // False when the setting is missing or not a JSON array; otherwise true only when an
        // element equals clazz exactly.
        return jsonArray != null && jsonArray.contains(clazz);
    }


    private static float getFloatConfig(String key, String defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62676")) {
            return (Float) ipChange.ipc$dispatch("62676", new Object[]{key, defaultVal});
        }

        float result;
        // The configured text wins when non-empty; if it does not parse, the default is parsed
        // instead, so "abc" for nativeDetectInterval yields 5000.0.
        String string = getConfigString(key, defaultVal);
        try {
            result = Float.parseFloat(string);
        } catch (Exception e) {
            // If the default itself failed to parse, this second parse would throw out of the
            // method; every default declared above is numeric.
            result = Float.parseFloat(defaultVal);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 页面分析间隔
     */
    public static float getNativeDetectInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62576")) {
            return (Float) ipChange.ipc$dispatch("62576", new Object[]{});
        }

        return getFloatConfig(NATIVE_DETECT_INTERVAL.first, NATIVE_DETECT_INTERVAL.second);
    }

    /**
     * 页面中元素的最小数量 (个)
     */
    public static float getMinElementCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62591")) {
            return (Float) ipChange.ipc$dispatch("62591", new Object[]{});
        }

        // The count is parsed as a float, so a configured "12" returns 12.0 and a fractional value
        // such as "7.5" passes through unchanged.
        return getFloatConfig(MIN_ELEMENT_COUNT.first, MIN_ELEMENT_COUNT.second);
    }

    /**
     * 白屏判断的阈值
     */
    public static final float getMaxSingleColorRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62642")) {
            return (Float) ipChange.ipc$dispatch("62642", new Object[]{});
        }

        // Read as a float with default 0.9; nothing here clamps it to the range 0 to 1.
        return getFloatConfig(MAX_SINGLE_COLOR_RATE.first, MAX_SINGLE_COLOR_RATE.second);
    }

    /**
     * 白屏判断的阈值
     */
    public static final float getMaxSingleColorRateSimplePage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62654")) {
            return (Float) ipChange.ipc$dispatch("62654", new Object[]{});
        }

        // Same lookup as getMaxSingleColorRate but keyed for simple pages, with a default of 0.97.
        return getFloatConfig(MAX_SINGLE_COLOR_RATE_SIMPLE_PAGE.first, MAX_SINGLE_COLOR_RATE_SIMPLE_PAGE.second);
    }

    public static final boolean isInSimpleList(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62783")) {
            return (Boolean) ipChange.ipc$dispatch("62783", new Object[]{pageName});
        }

        String string = getConfigString(NATIVE_DETECT_SIMPLE_LIST_KEY, "");
        JSONArray array = null;
        try {
            array = JSON.parseArray(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Membership follows the same rules as isInWhitelist: a missing or unparsable list means
        // false.
        boolean result = array != null && (array.contains(pageName));

        Logger2.warn(TAG, pageName + " in black list: " + result);
        return result;
    }

    /**
     * 灰度阈值 (0-255)
     */
    public static final int getGrayThreshold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62613")) {
            return (Integer) ipChange.ipc$dispatch("62613", new Object[]{});
        }

        // Scales the 0-to-1 setting to the 0-255 range and truncates: the default 0.96 gives
        // 244.8, which the cast turns into 244.
        return (int) (getFloatConfig(GRAY_THRESHOLD.first, GRAY_THRESHOLD.second) * 255);
    }

    public static final String getExperimentId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62596")) {
            return (String) ipChange.ipc$dispatch("62596", new Object[]{});
        }

        // Returns an empty string when the key is unset, because that is the default passed
        // through.
        return getConfigString(DetectConfig.EXPERIMENT_ID_KEY, "");
    }

    public static boolean shouldUploadSample() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62798")) {
            return (Boolean) ipChange.ipc$dispatch("62798", new Object[]{});
        }

        // Same sampling scheme as isNativeDetectSampled, so the default 0.05 uploads on about one
        // call in twenty.
        float value = getFloatConfig(UPLOAD_SAMPLE_RATE.first, UPLOAD_SAMPLE_RATE.second);
        float random = new Random().nextFloat();
        return random < value;
    }

    public static float getUploadDurationThreshold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62668")) {
            return (Float) ipChange.ipc$dispatch("62668", new Object[]{});
        }

        // Parsed like the other float settings; an unparsable value yields the default 1000.0.
        return getFloatConfig(UPLOAD_DURATION_THRESHOLD.first, UPLOAD_DURATION_THRESHOLD.second);
    }


    private static String getConfigString(String key, String defaultString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62567")) {
            return (String) ipChange.ipc$dispatch("62567", new Object[]{key, defaultString});
        }

        if (configMap == null) {
            return defaultString;
        } else {
            final String s = configMap.get(key);
            // Before init the map is null and every lookup yields its default; TextUtils.isEmpty
            // covers both a missing key (null) and an empty value, so an empty string in the map
            // also falls back to the default.
            if (TextUtils.isEmpty(s)) {
                return defaultString;
            } else {
                return s;
            }
        }
    }

    /**
     * 缺陷过滤丢弃帧数阈值
     */
    public static Integer[] getFilterThreshold() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62606")) {
            return (Integer[]) ipChange.ipc$dispatch("62606", new Object[]{});
        }

        // The configured value must be a JSON array with at least two entries, such as "[8, 12]";
        // a missing key, a single entry or a failed conversion returns the default array.
        try {
            final String string = getConfigString(FILTER_THRESHOLD.first, "");
            final JSONArray jsonArray = JSONArray.parseArray(string);
            if (jsonArray != null && jsonArray.size() > 1) {
                // Under the List.toArray contract, a two-entry list is copied into
                // FILTER_THRESHOLD.second itself and that array is returned, while a longer list
                // gets a new array; a non-Integer element raises ArrayStoreException, and the
                // catch turns that into the default return.
                final Integer[] numbers = jsonArray.toArray(FILTER_THRESHOLD.second);
                return numbers;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return FILTER_THRESHOLD.second;
    }

    /**
     * 缺陷过滤丢弃帧数阈值
     */
    public static Integer[] getFilterThresholdSimple() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62661")) {
            return (Integer[]) ipChange.ipc$dispatch("62661", new Object[]{});
        }

        // Same rules as getFilterThreshold, with FILTER_THRESHOLD_SIMPLE.second serving as both
        // the default and the toArray target.
        try {
            final String string = getConfigString(FILTER_THRESHOLD_SIMPLE.first, "");
            final JSONArray jsonArray = JSONArray.parseArray(string);
            if (jsonArray != null && jsonArray.size() > 1) {
                final Integer[] numbers = jsonArray.toArray(FILTER_THRESHOLD_SIMPLE.second);
                return numbers;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return FILTER_THRESHOLD_SIMPLE.second;
    }

    private static void registerErrorMessages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62738")) {
            ipChange.ipc$dispatch("62738", new Object[]{});
            return;
        }

        // The five fixed strings are appended to ErrorMessages.ERROR_MESSAGES with addAll, once
        // per init call.
        final List<String> list = new ArrayList<>();
        list.add("网络异常");
        list.add("服务异常");
        list.add("没有搜索结果");
        list.add("你的网络饿昏过去了");
        list.add("地址出错了");
        ErrorMessages.ERROR_MESSAGES.addAll(list);
    }
}
