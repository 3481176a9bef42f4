/*
 * Collects the outcome of one page's white-screen check in a process-wide singleton and sends it
 * to two monitoring back ends: an SLS custom event and an AppMonitor stat point. Detectors fill
 * the state through chainable setters and put methods. tryStartReport lets exactly one caller win
 * between resets. finishAndReport then posts to SLS, commits to AppMonitor, hands a readable
 * summary to the optional ResultListener and calls reset. The AppMonitor dimension and measure
 * names are registered once, in the constructor, from the map keys present at that moment.
 */
package me.ele.whitescreendetector.report;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.foundation.Device;
import me.ele.log.tracking.SlsTracker;
import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.util.Logger2;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PageAvailabilityReporter {
    /**
     * String values used in analyzerResults; every analyzer starts as VALUE_UNQUALIFIED until a
     * detector overwrites it through putAnalyzerResult.
     */
    public static final String VALUE_ERROR = "error";
    public static final String VALUE_UNQUALIFIED = "unqualified";
    /**
     * Integer flag values stored in elementFlags and measureCounts; the defaults are
     * STATUS_ABNORMAL, so each entry reads abnormal until it is overwritten.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_ABNORMAL = 1;
    // element analyzers
    public static final String ANALYZER_COUNT = "countAnalyzer"; //元素数量分析
    public static final String ANALYZER_LOADING = "loadingAnalyzer"; //加载框分析
    public static final String ANALYZER_SCREENSHOT_A = "screenshotAAnalyzer"; //截图分析 A
    public static final String ANALYZER_SCREENSHOT_B = "screenshotBAnalyzer"; //截图分析 B
    public static final String ANALYZER_SERVER_ERROR = "serverErrorAnalyzer";

    // element analyzer results
    public static final String RESULT_COUNT = "countAnalyzerResult";
    public static final String RESULT_LOADING = "loadingAnalyzerResult";
    public static final String RESULT_SCREENSHOT_A = "screenshotAnalyzerAResult";
    public static final String RESULT_SCREENSHOT_B = "screenshotAnalyzerBResult";
    public static final String RESULT_ELEMENTS_UNION = "elementsUnionResult";
    public static final String RESULT_SERVER_ERROR = "serverErrorAnalyzerResult";
    // measure tag
    public static final String MEASURE_VALID_KEY_TAG_COUNT = "validKeyTagCount";
    public static final String MEASURE_A_BLACK_RATE = "aBlackRate";
    public static final String MEASURE_B_BLACK_RATE = "bBlackRate";
    //measure time
    public static final String TIME_COUNT = "countAnalyzerTime";
    public static final String TIME_SCREENSHOT_A = "screenshotAnalyzerATime";
    public static final String TIME_SCREENSHOT_B = "screenshotAnalyzerBTime";
    public static final String VALUE_SUCCESS = "success";
    public static final String VALUE_FAIL = "fail";

    static {
        ReportUtil.addClassCallTime(421084952);
    }

    private static final String CLASS_TAG = PageAvailabilityReporter.class.getSimpleName();
    /**
     * Eager singleton, built when the class initializes, so DetectConfig.getResultKeys() is first
     * read at that point. Keys it returns only later still enter elementFlags on reset, but they
     * were not in the registered MeasureSet.
     */
    private static PageAvailabilityReporter INSTANCE = new PageAvailabilityReporter();
    /**
     * Static flag guarding a single report per page; tryStartReport sets it and reset clears it.
     */
    private static AtomicBoolean reported = new AtomicBoolean(false);
    // monitor point
    private static final String MONITOR_MODULE = "WMWhiteScreenDetector";
    private static final String MONITOR_POINT = "page_availability";
    public static final String KEY_PAGE_CODE = "pageCode";
    public static final String KEY_PAGE_TYPE = "pageType";
    public static final String KEY_NETWORK_STATUS = "networkStatus";
    public static final String KEY_EXPERIMENT_ID = "experimentId";
    public static final String KEY_HAS_SCREENSHOT_URL = "hasScreenshotUrl";
    public static final String KEY_VALID_KEY_TAGS = "validKeyTags";
    public static final String KEY_INVALID_KEY_TAGS = "invalidKeyTags";
    /**
     * Per-key page flags, seeded with STATUS_ABNORMAL for each configured result key and sent as
     * integer values to both back ends.
     */
    private Map<String, Integer> elementFlags = new HashMap<>();
    private Map<String, String> analyzerResults = new ConcurrentHashMap<>(5);
    private Map<String, Integer> measureCounts = new ConcurrentHashMap<>(5);
    private Map<String, Float> measureTimes = new ConcurrentHashMap<>(5);
    /**
     * Free-form text by key, concatenated with ';' by appendExtraInfo; deliverResult reads
     * "rasterizeInfo" from it.
     */
    private Map<String, String> extraInfo = new ConcurrentHashMap<>(5);
    private float totalTime;
    private int visibleElementsCount;
    private String pageName;
    private String pageType;
    /**
     * The summary shows black rates divided by ten with a percent sign, so a stored 725 reads as
     * "72.5%".
     */
    private int blackRateA;
    private int blackRateB;
    private String screenshotUrl;
    private String experimentId;
    private String validKeyTags;
    private String invalidKeyTags;
    private int validKeyTagCount;
    /**
     * Last status text, replayed to a listener as soon as it is set; it keeps its initial text
     * until deliverResult first runs.
     */
    private String statusMessage = "未初始化";
    private ResultListener resultListener;

    /**
     * Order matters: the defaults and result keys must be in the maps before registerMonitor,
     * since registration takes its dimension and measure names from the current key sets.
     */
    private PageAvailabilityReporter() {
        initDefaultValues();
        elementFlags.clear();
        if (DetectConfig.getResultKeys() != null) {
            for (String key : DetectConfig.getResultKeys()) {
                elementFlags.put(key, STATUS_ABNORMAL);
            }
        }
        registerMonitor();
    }

    /**
     * Puts the four default analyzer results, four result counts and three zero timings. reset
     * calls this after clearing, so each report starts with the same key set.
     * ANALYZER_SERVER_ERROR and RESULT_SERVER_ERROR get no default.
     */
    private void initDefaultValues() {
        analyzerResults.put(ANALYZER_COUNT, VALUE_UNQUALIFIED);
        analyzerResults.put(ANALYZER_LOADING, VALUE_UNQUALIFIED);
        analyzerResults.put(ANALYZER_SCREENSHOT_A, VALUE_UNQUALIFIED);
        analyzerResults.put(ANALYZER_SCREENSHOT_B, VALUE_UNQUALIFIED);

        measureCounts.put(RESULT_COUNT, STATUS_ABNORMAL);
        measureCounts.put(RESULT_LOADING, STATUS_ABNORMAL);
        measureCounts.put(RESULT_SCREENSHOT_A, STATUS_ABNORMAL);
        measureCounts.put(RESULT_SCREENSHOT_B, STATUS_ABNORMAL);
        measureTimes.put(TIME_COUNT, 0f);
        measureTimes.put(TIME_SCREENSHOT_A, 0f);
        measureTimes.put(TIME_SCREENSHOT_B, 0f);
    }

    public static PageAvailabilityReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Restores the start state for the next page and clears the reported flag. elementFlags is not
     * cleared: configured keys return to STATUS_ABNORMAL, while keys added through putElementFlag
     * under other names keep their last value. pageType becomes "unknown" and the strings become
     * empty rather than null.
     */
    public void reset() {
        totalTime = 0;
        visibleElementsCount = 0;
        if (DetectConfig.getResultKeys() != null) {
            for (String key : DetectConfig.getResultKeys()) {
                elementFlags.put(key, STATUS_ABNORMAL);
            }
        }
        pageName = "";
        pageType = "unknown";
        analyzerResults.clear();
        measureCounts.clear();
        measureTimes.clear();
        extraInfo.clear();
        blackRateA = 0;
        blackRateB = 0;
        screenshotUrl = "";
        experimentId = "";
        validKeyTags = "";
        invalidKeyTags = "";
        validKeyTagCount = 0;
        initDefaultValues();
        reported.set(false);
    }

    public PageAvailabilityReporter setTotalTime(float ms) {
        this.totalTime = ms;
        return this;
    }

    public PageAvailabilityReporter setExperimentId(String id) {
        this.experimentId = id;
        return this;
    }

    public PageAvailabilityReporter setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
        return this;
    }

    public PageAvailabilityReporter setVisibleElementsCount(int visibleElementsCount) {
        this.visibleElementsCount = visibleElementsCount;
        return this;
    }

    public PageAvailabilityReporter putElementFlag(String key, Integer value) {
        elementFlags.put(key, value);
        return this;
    }

    public PageAvailabilityReporter setKeyTags(String validKeyTags, String invalidKeyTags, int validCount) {
        this.validKeyTags = validKeyTags;
        this.invalidKeyTags = invalidKeyTags;
        this.validKeyTagCount = validCount;
        return this;
    }

    /**
     * The new listener receives the current statusMessage right away, so it sees the last
     * delivered status without waiting for the next page.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        if (resultListener != null) {
            resultListener.onResult(statusMessage);
        }
    }

    public void clearResultListener() {
        this.resultListener = null;
    }

    /**
     * compareAndSet returns true for exactly one caller until reset runs again; every other
     * caller, concurrent or later, gets false.
     */
    public boolean tryStartReport() {
        if (reported.compareAndSet(false, true)) {
            return true;
        }
        return false;
    }

    public PageAvailabilityReporter setPageInfo(String pageName, String pageType) {
        this.pageName = pageName;
        this.pageType = pageType;
        return this;
    }

    public PageAvailabilityReporter setBlackRateA(int blackRateA) {
        this.blackRateA = blackRateA;
        return this;
    }

    public PageAvailabilityReporter setBlackRateB(int blackRateB) {
        this.blackRateB = blackRateB;
        return this;
    }

    public PageAvailabilityReporter putAnalyzerResult(String key, String result) {
        analyzerResults.put(key, result);
        return this;
    }

    public PageAvailabilityReporter putResultCount(String key, int count) {
        this.measureCounts.put(key, count);
        return this;
    }

    public PageAvailabilityReporter putMeasureTime(String key, float time) {
        this.measureTimes.put(key, time);
        return this;
    }

    /**
     * A repeated key accumulates with ';', so appending "a" then "b" under one key stores "a;b". A
     * null key throws, since ConcurrentHashMap rejects null keys.
     */
    public PageAvailabilityReporter appendExtraInfo(String key, String value) {
        if (!this.extraInfo.containsKey(key)) {
            this.extraInfo.put(key, value);
        } else {
            String info = this.extraInfo.get(key);
            this.extraInfo.put(key, info + ";" + value);
        }
        return this;
    }

    // 上报
    public void finishAndReport() {
        // Sends to SLS, then AppMonitor, then the listener, and resets last. deliverResult must
        // run before reset because it reads the page fields and maps that reset clears. The empty
        // status message passed here also replaces statusMessage.
        reportToSls();
        reportToDp();
        deliverResult(pageName, pageType, true, "");
        reset();
    }

    /**
     * Stores statusMessage for later listeners, then builds text only if a listener is set. The
     * page header line appears only for a non-empty pageName, and the per-analyzer lines appear
     * only when hasAccomplished is true. Those lines read the current maps, so an absent analyzer
     * result or rasterizeInfo prints as "null".
     */
    public void deliverResult(String pageName, String pageType, boolean hasAccomplished, String statusMessage) {
        this.statusMessage = statusMessage;
        if (resultListener != null) {
            StringBuilder allInfoBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(pageName)) {
                allInfoBuilder.append(pageName).append("; ")
                        .append("PageType:" + pageType).append("; ")
                        .append("检测:" + (hasAccomplished ? "是" : "否")).append("\n");
            }
            allInfoBuilder.append(statusMessage);
            if (hasAccomplished) {
                int result = elementFlags.get("result") != STATUS_NORMAL
                        ? STATUS_NORMAL : STATUS_ABNORMAL;
                allInfoBuilder.append(
                        "页面检查结果: " + (result == STATUS_NORMAL ? "正常" : "白屏")
                ).append("\n");
                allInfoBuilder.append(
                        "元素数结果: " + analyzerResults.get(ANALYZER_COUNT)
                ).append(",").append(extraInfo.get("rasterizeInfo")).append(",").append("元素个数：" + visibleElementsCount).append("\n");
                allInfoBuilder.append(
                        "加载中检测结果: " + analyzerResults.get(ANALYZER_LOADING)
                ).append("\n");
                allInfoBuilder.append(
                        "截屏检测结果: " + analyzerResults.get(ANALYZER_SCREENSHOT_A)
                ).append(", ").append("内容占比：" + (blackRateA / 10f) + "%").append("\n");
                allInfoBuilder.append(
                        "有效关键元素:" + validKeyTags
                ).append("\n");
                allInfoBuilder.append(
                        "缺失关键元素:" + invalidKeyTags
                ).append("\n");
            }
            // report to a listener
            resultListener.onResult(allInfoBuilder.toString());
        }
    }

    // sls-点
    private void reportToSls() {
        // Without a page name nothing is sent to SLS; the error is only logged.
        if (TextUtils.isEmpty(pageName)) {
            Logger2.error(CLASS_TAG, "page name is null");
            return;
        }
        // Three maps for SLS: string tags, numeric values and free-form extras. Analyzer results
        // are added after the fixed tags, so an analyzer key equal to a fixed tag name would
        // overwrite that tag.
        HashMap<String, String> tags = new HashMap<>();
        HashMap<String, Number> ints = new HashMap<>();
        HashMap<String, Object> map = new HashMap<>();
        //将基本数据加入tags和ints
        tags.put(KEY_PAGE_CODE, pageName);
        tags.put(KEY_PAGE_TYPE, pageType);
        // Network type is read from Device at send time rather than stored with the page state.
        tags.put(KEY_NETWORK_STATUS, Device.getNetworkTypeAsString());
        tags.put(KEY_EXPERIMENT_ID, experimentId);
        // Sent as "1" or "0" rather than the URL; the URL itself goes into the extras map.
        tags.put(KEY_HAS_SCREENSHOT_URL, !TextUtils.isEmpty(screenshotUrl) ? "1" : "0");
        tags.putAll(analyzerResults);
        tags.put(KEY_VALID_KEY_TAGS, validKeyTags);
        tags.put(KEY_INVALID_KEY_TAGS, invalidKeyTags);


        // put elementFlags
        for (Map.Entry<String, Integer> entry : elementFlags.entrySet()) {
            ints.put(entry.getKey(), entry.getValue());
        }

        ints.put(MEASURE_A_BLACK_RATE, blackRateA);
        ints.put(MEASURE_B_BLACK_RATE, blackRateB);
        ints.putAll(measureCounts);
        ints.put(MEASURE_VALID_KEY_TAG_COUNT, validKeyTagCount);

        // put other Info to map
        map.put("totalTime", totalTime);
        map.put("visibleElementsCount", visibleElementsCount);
        map.put("screenshotUrl", screenshotUrl);
        map.putAll(measureTimes);
        map.putAll(extraInfo);

        SlsTracker.getInstance()
                .custom(
                        MONITOR_POINT,
                        ints,
                        tags,
                        map,
                        true,
                        MONITOR_MODULE,
                        LogLevel2.Error
                );
        Logger2.warn(CLASS_TAG, "report monitor to sls");
    }

    // dp 点
    private void reportToDp() {
        // Names set here should match those registered in registerMonitor. The maps are iterated
        // at send time, so any key added since registration is sent as well.
        DimensionValueSet dimension = DimensionValueSet.create();
        dimension.setValue(KEY_PAGE_CODE, pageName);
        dimension.setValue(KEY_PAGE_TYPE, pageType);
        dimension.setValue(KEY_NETWORK_STATUS, Device.getNetworkTypeAsString());
        dimension.setValue(KEY_EXPERIMENT_ID, experimentId);
        dimension.setValue(KEY_HAS_SCREENSHOT_URL, !TextUtils.isEmpty(screenshotUrl) ? "1" : "0");
        dimension.setValue(KEY_VALID_KEY_TAGS, validKeyTags);
        dimension.setValue(KEY_INVALID_KEY_TAGS, invalidKeyTags);
        for (Map.Entry<String, String> entry : analyzerResults.entrySet()) {
            dimension.setValue(entry.getKey(), entry.getValue());
        }
        MeasureValueSet valueSet = MeasureValueSet.create();
        for (Map.Entry<String, Integer> entry : measureCounts.entrySet()) {
            valueSet.setValue(entry.getKey(), (double) entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : elementFlags.entrySet()) {
            valueSet.setValue(entry.getKey(), (double) entry.getValue());
        }
        valueSet.setValue("totalTime", totalTime);
        valueSet.setValue(MEASURE_A_BLACK_RATE, blackRateA);
        valueSet.setValue(MEASURE_B_BLACK_RATE, blackRateB);
        valueSet.setValue(MEASURE_VALID_KEY_TAG_COUNT, validKeyTagCount);
        for (Map.Entry<String, Float> entry : measureTimes.entrySet()) {
            valueSet.setValue(entry.getKey(), entry.getValue());
        }
        //      上报
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, dimension, valueSet);
        Logger2.warn(CLASS_TAG, "report monitor to dp");
    }

    /**
     * Registers the module and point with AppMonitor, once, from the constructor. Analyzer
     * dimensions come from the keys of analyzerResults. Measures come from the keys of
     * elementFlags, measureCounts and measureTimes as they stand at construction: the configured
     * result keys, four counts and three timings.
     */
    private void registerMonitor() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(KEY_PAGE_CODE);
        dimensionSet.addDimension(KEY_PAGE_TYPE);
        dimensionSet.addDimension(KEY_NETWORK_STATUS);
        dimensionSet.addDimension(KEY_EXPERIMENT_ID);
        dimensionSet.addDimension(KEY_HAS_SCREENSHOT_URL);
        dimensionSet.addDimension(KEY_VALID_KEY_TAGS);
        dimensionSet.addDimension(KEY_INVALID_KEY_TAGS);

        for (String key : analyzerResults.keySet()) {
            dimensionSet.addDimension(key);
        }
        // measure
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("totalTime");
        for (String key : elementFlags.keySet()) {
            measureSet.addMeasure(key);
        }
        measureSet.addMeasure(MEASURE_A_BLACK_RATE);
        measureSet.addMeasure(MEASURE_B_BLACK_RATE);
        measureSet.addMeasure(MEASURE_VALID_KEY_TAG_COUNT);
        //add result for countAnalyzer, loadingAnalyzer, screenshotAAnalyzer, screenshotBAnalyzer
        for (String key : measureCounts.keySet()) {
            measureSet.addMeasure(key);
        }
        //measure time
        for (String key : measureTimes.keySet()) {
            measureSet.addMeasure(key);
        }

        AppMonitor.register(
                MONITOR_MODULE,
                MONITOR_POINT,
                measureSet,
                dimensionSet
        );
    }

    /**
     * Receives the human-readable summary built by deliverResult, and the last status text at the
     * moment it is set.
     */
    public interface ResultListener {
        void onResult(String message);
    }

}
