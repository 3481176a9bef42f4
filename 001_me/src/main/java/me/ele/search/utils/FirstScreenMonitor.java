/*
 * Records timestamps and flags for the search result page's first screen in static fields and
 * reports them as one monitoring stat plus a set of device events. A session starts with markStart
 * or markStartWithOffset. It then stamps dispatch start and end, render start, and finally
 * markRenderEnd or setPageRenderEnd, while other callers store sizes, counts and experiment flags.
 * reportFirstScreen registers the metric schema once, then queues a task on SearchMonitor's
 * executor. That task turns the stamps into phase durations, builds the dimension values and logs
 * each phase separately. All state is process-wide and shared by every caller, so durations only
 * make sense when the stamps of one session are written in order.
 */
package me.ele.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.monitor.impl.util.TimeUtils;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.performance.SrpImproveHelper;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.xsearch.muise.SearchMuiseViewHolder;
import me.ele.service.account.AccountBridge;

public class FirstScreenMonitor {
    private static final String MODULE_NAME = "Ele_SearchResult_FirstScreen";
    private static final String POINT_NAME = "Ele_SearchResult_FirstScreen_Point";
    private static final String BLANK_KEY_Q = "";
    private static final String BLANK_KEY_R = "";
    private static final String MEASURE_T1_DISPATCH = "fs_t1_res_dispatch_time";
    private static final String BLANK_KEY_T = "";
    private static final String MEASURE_T2_REORDER = "fs_t2_reorder";
    private static final String MEASURE_T2_CONVERTER = "fs_t2_converter";
    private static final String MEASURE_T2_TEMPLATE_TIME = "fs_t2_template_time";
    private static final String MEASURE_T2_TEMPLATE_NUM = "fs_t2_template_num";
    private static final String BLANK_KEY_Y = "";
    private static final String BLANK_KEY_Z = "";
    public static final String BLANK_KEY_A = "";
    private static final String BLANK_KEY_AA = "";
    private static final String BLANK_KEY_AB = "";
    private static final String MEASURE_FS_TOTAL = "fs_total";
    private static final String BLANK_KEY_AD = "";
    private static final String BLANK_KEY_AE = "";
    private static final String MEASURE_REQ_LENGTH = "search_fs_req_length";
    private static final String MEASURE_RESP_LENGTH = "search_fs_resp_length";
    private static final String DIM_PAGE_NAME = "pageName";
    /**
     * Page name used as the pageName dimension; null until setPageName is first called, and never
     * null after that call.
     */
    private static String currentPageName;
    private static final String DIM_SVERSION = "sversion";
    private static final String DIM_IS_ROUTE_WITH_QUERY = "isRouteWithQuery";
    private static final String DIM_10X_IMPROVE = "10xImprove";
    private static final String DIM_CORRECT_LOAD_AREA = "correctLoadArea";
    private static final String DIM_DELAY_LOAD_MBOX = "delayLoadMbox";
    private static final String DIM_V15_IMPROVE = "v15Improve";
    private static final String DIM_V93_IMPROVE = "v93Improve";
    private static final String DIM_ASYNC_EXPO = "asyncExpo";
    private static final String DIM_APM_CONFIG = "apmConfig";
    private static final String DIM_WEEX_PERF = "weexPerf";
    private static final String DIM_REORDER = "reorder";
    private static final String DIM_REORDER_DRAW_OPT = "reorderDrawOpt";
    /**
     * Stored by setTraceId and sent as the traceid dimension; it stays null in the report if never
     * set.
     */
    private static String traceId;
    private static long requestLength;
    private static long responseLength;
    /**
     * Becomes true after the first report registers the measure and dimension sets, so later
     * reports skip AppMonitor.register and only commit.
     */
    private static boolean dimensionsRegistered;
    public static final String TRACE_ID_KEY = "traceid";
    public static final String DEVICE_LEVEL_KEY = "deviceLevel";
    public static final String DEVICE_SCORE_KEY = "deviceScore";
    public static final String BLANK_KEY_E = "";
    public static final String PRELOAD_RESOURCE_KEY = "preloadSrpResource";
    public static final String IS_COLD_KEY = "isCold";
    public static final String ELEME_UID_KEY = "eleme_uid";
    public static final String MAIN_CARD_VERSION_KEY = "mainCardVersion";
    /**
     * Starts true and is cleared inside the first report's task after that report's dimensions are
     * built, so only the first report in the process carries isCold "1".
     */
    public static boolean isCold = true;
    /**
     * Set true by both start methods and false by markRenderEnd or setPageRenderEnd; it marks
     * whether a first-screen session is open.
     */
    public static boolean firstScreenActive = false;
    /**
     * Millisecond stamp from TimeUtils.currentTimeMillis; every duration that ends in "total"
     * subtracts it, so all stamps must come from the same clock.
     */
    public static long startTime;
    public static long dispatchStartTime;
    public static long dispatchEndTime;
    public static long convertTime;
    public static long reorderTime;
    public static long templateTime;
    public static long templateNum;
    public static long resDispatchTime;
    public static long renderStartTime;
    public static long firstScreenEndTime;
    /**
     * Volatile because it is written through setPageRenderEnd and read inside the report task on
     * another thread; the caller supplies it, so it must use the TimeUtils clock.
     */
    public static volatile long pageRenderEndTime;
    public static String resultCountText;
    public static boolean routeWithQuery;
    public static String improve10xValueText = "";
    public static boolean correctLoadAreaFlag;
    public static boolean delayLoadMboxFlag;
    public static boolean useFiveScreens;
    public static String v15ImproveValue = "";
    public static String v93ImproveValue = "";
    public static String weexPerfValue = "";
    public static boolean preloadSrpFlag;
    public static boolean reorderFlag;
    public static boolean reorderDrawOptFlag;
    public static boolean asyncExpoFlag;
    public static String apmConfigValue;
    public static String mainCardVersionValue;
    public static long t3ListTime;

    /**
     * Reported as-is, not as a difference, both as a measure and as the search_fs_pure_apm device
     * event.
     */
    public static volatile long pureApmTime;

    public static String monitorName = "ms_eleme-search-weex-v2_sampleowner-1178";

    /**
     * Turns null or empty input into "" so the pageName dimension is never null once this has run.
     */
    public static void setPageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            currentPageName = pageName;
        } else {
            currentPageName = "";
        }
    }

    public static String getPageName() {
        return currentPageName;
    }

    public static boolean isFirstScreenActive() {
        return firstScreenActive;
    }

    /**
     * Back-dates the start by delta milliseconds: with the clock at 10000 and delta 300, startTime
     * becomes 9700, so every duration also covers those 300 ms. It also marks the session as
     * routed with a query.
     */
    public static void markStartWithOffset(long delta) {
        firstScreenActive = true;
        routeWithQuery = true;
        startTime = TimeUtils.currentTimeMillis() - delta;
    }

    /**
     * Same as markStartWithOffset with no offset, but sets the isRouteWithQuery dimension to "0".
     */
    public static void markStart() {
        firstScreenActive = true;
        routeWithQuery = false;
        startTime = TimeUtils.currentTimeMillis();
    }

    public static void markDispatchStart() {
        dispatchStartTime = TimeUtils.currentTimeMillis();
    }

    public static void setResultCount(String count) {
        resultCountText = count;
    }

    public static void markDispatchEnd() {
        dispatchEndTime = TimeUtils.currentTimeMillis();
    }

    /**
     * oldTime must be a TimeUtils stamp taken before the conversion; oldTime 5000 read back at
     * 5040 stores 40.
     */
    public static void recordConvertTime(long oldTime) {
        convertTime = TimeUtils.currentTimeMillis() - oldTime;
    }

    /**
     * Takes a ready-made duration, unlike recordConvertTime, which measures one itself.
     */
    public static void setReorderTime(long time) {
        reorderTime = time;
    }

    public static void setTraceId(String traceId) {
        FirstScreenMonitor.traceId = traceId;
    }

    public static void setRequestLength(long length) {
        requestLength = length;
    }

    public static void setResponseLength(long length) {
        responseLength = length;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static void markRenderStart() {
        renderStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * Measures from renderStartTime, so markRenderStart must run first in the session; otherwise
     * the value spans from an older stamp.
     */
    public static void recordT3ListTime() {
        t3ListTime = TimeUtils.currentTimeMillis() - renderStartTime;
    }

    /**
     * Closes the session with the first-screen end stamp. It also resets the view holder's static
     * renderCount so the next session counts from zero.
     */
    public static void markRenderEnd() {
        firstScreenEndTime = TimeUtils.currentTimeMillis();
        SearchMuiseViewHolder.renderCount = 0L;
        firstScreenActive = false;
    }

    /**
     * Same closing effect as markRenderEnd, but stores a caller-given end in pageRenderEndTime and
     * leaves firstScreenEndTime untouched.
     */
    public static void setPageRenderEnd(long time) {
        pageRenderEndTime = time;
        SearchMuiseViewHolder.renderCount = 0L;
        firstScreenActive = false;
    }

    /**
     * Not positive when no end stamp was taken after the current start. For example, an end of
     * 8000 left from an earlier session and a new start of 9000 give -1000. The report uses this
     * to skip the t3 and total values.
     */
    public static long getTotalDuration() {
        return firstScreenEndTime - startTime;
    }

    public static long getApmTotalDuration() {
        return pageRenderEndTime - startTime;
    }

    public static long getDispatchDuration() {
        return dispatchEndTime - dispatchStartTime;
    }

    /**
     * Names every measure the stat may carry; buildMeasureValues can only fill measures registered
     * here.
     */
    private static MeasureSet buildMeasureSet() {
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(BLANK_KEY_R);
        measureSet.addMeasure(BLANK_KEY_T);
        measureSet.addMeasure(MEASURE_T1_DISPATCH);
        measureSet.addMeasure(BLANK_KEY_Y);
        measureSet.addMeasure(MEASURE_T2_CONVERTER);
        measureSet.addMeasure(MEASURE_T2_REORDER);
        measureSet.addMeasure(MEASURE_T2_TEMPLATE_TIME);
        measureSet.addMeasure(MEASURE_T2_TEMPLATE_NUM);
        measureSet.addMeasure(BLANK_KEY_Z);
        measureSet.addMeasure(BLANK_KEY_AA);
        measureSet.addMeasure(BLANK_KEY_A);
        measureSet.addMeasure(BLANK_KEY_AB);
        measureSet.addMeasure(MEASURE_FS_TOTAL);
        measureSet.addMeasure(BLANK_KEY_AD);
        measureSet.addMeasure(BLANK_KEY_AE);
        measureSet.addMeasure(MEASURE_REQ_LENGTH);
        measureSet.addMeasure(MEASURE_RESP_LENGTH);
        return measureSet;
    }

    /**
     * Dimension names registered with AppMonitor; buildDimensionValues fills these per report.
     */
    private static DimensionSet buildDimensionSet() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(DIM_PAGE_NAME);
        dimensionSet.addDimension(DIM_SVERSION);
        dimensionSet.addDimension(TRACE_ID_KEY);
        dimensionSet.addDimension(DEVICE_LEVEL_KEY);
        dimensionSet.addDimension(DEVICE_SCORE_KEY);
        dimensionSet.addDimension(DIM_IS_ROUTE_WITH_QUERY);
        dimensionSet.addDimension("firstScreenCount");
        dimensionSet.addDimension("tbAndroidSRPFirstscreenImprove");
        dimensionSet.addDimension(PRELOAD_RESOURCE_KEY);
        dimensionSet.addDimension(IS_COLD_KEY);
        dimensionSet.addDimension(DIM_10X_IMPROVE);
        dimensionSet.addDimension(DIM_CORRECT_LOAD_AREA);
        dimensionSet.addDimension(DIM_DELAY_LOAD_MBOX);
        dimensionSet.addDimension(DIM_V15_IMPROVE);
        dimensionSet.addDimension(ELEME_UID_KEY);
        dimensionSet.addDimension(DIM_REORDER);
        dimensionSet.addDimension(DIM_V93_IMPROVE);
        dimensionSet.addDimension(DIM_WEEX_PERF);
        dimensionSet.addDimension(DIM_ASYNC_EXPO);
        dimensionSet.addDimension(DIM_APM_CONFIG);
        dimensionSet.addDimension(MAIN_CARD_VERSION_KEY);

        return dimensionSet;
    }

    /**
     * Registration runs on the caller's thread, but the commit and logging run later in
     * SearchMonitor's task. Every field is read when the task runs, not when this method is
     * called.
     */
    public static void reportFirstScreen(final Context context) {
        if (!dimensionsRegistered) {
            AppMonitor.register(MODULE_NAME, POINT_NAME, buildMeasureSet(), buildDimensionSet(), true);
            dimensionsRegistered = true;
        }

        SearchMonitor.execute(new Runnable() {
            @Override
            public void run() {
                // currentPageName is read inside the task, so a page name set after this call but
                // before the task runs is the one reported.
                AppMonitor.Stat.commit(MODULE_NAME, POINT_NAME, buildDimensionValues(currentPageName), buildMeasureValues());
                SearchMonitor.getInstance().logDeviceEvent("search_fs_t0", dispatchStartTime - startTime, context);
                SearchMonitor.getInstance().logDeviceEvent("search_fs_t1", dispatchEndTime - dispatchStartTime, context);
                SearchMonitor.getInstance().logDeviceEvent("search_fs_t2", renderStartTime - dispatchEndTime, context);
                // Same guard as in buildMeasureValues: without a valid end stamp the t3 and total
                // events are not logged at all.
                if (getTotalDuration() > 0) {
                    SearchMonitor.getInstance().logDeviceEvent("search_fs_t3", firstScreenEndTime - renderStartTime, context);
                    SearchMonitor.getInstance().logDeviceEvent("search_fs_total", firstScreenEndTime - startTime, context);
                }
                SearchMonitor.getInstance().logDeviceEvent(BLANK_KEY_A, pageRenderEndTime - renderStartTime, context);
                // Long.parseLong throws NumberFormatException on null as well as on text such as
                // "1,234", so either case logs 0 instead.
                try {
                    SearchMonitor.getInstance().logDeviceEvent(BLANK_KEY_Z, Long.parseLong(resultCountText), context);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    SearchMonitor.getInstance().logDeviceEvent(BLANK_KEY_Z, 0L, context);
                }
                SearchMonitor.getInstance().logDeviceEvent(MEASURE_REQ_LENGTH, requestLength, context);
                SearchMonitor.getInstance().logDeviceEvent(MEASURE_RESP_LENGTH, responseLength, context);
                SearchMonitor.getInstance().logDeviceEvent("search_fs_t3_list", t3ListTime, context);
                SearchMonitor.getInstance().logDeviceEvent("search_fs_apm_total", getApmTotalDuration(), context);
                SearchMonitor.getInstance().logDeviceEvent("search_fs_pure_apm", pureApmTime, context);
                // Runs after the commit above, so this report still read isCold as true.
                if (isCold) {
                    isCold = false;
                }
            }
        });

    }

    /**
     * Boolean flags become "1" or "0", and the values are read when the report task runs.
     */
    private static DimensionValueSet buildDimensionValues(String pageName) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(DIM_PAGE_NAME, pageName);
        dimensionValueSet.setValue(DIM_IS_ROUTE_WITH_QUERY, routeWithQuery ? "1" : "0");
        // useFiveScreens selects "5", otherwise "10".
        dimensionValueSet.setValue("firstScreenCount",
            (useFiveScreens ? String.valueOf(5) : String.valueOf(10)) + "");
        dimensionValueSet.setValue(PRELOAD_RESOURCE_KEY, preloadSrpFlag ? "1" : "0");
        dimensionValueSet.setValue(IS_COLD_KEY, isCold ? "1" : "0");
        dimensionValueSet.setValue(DIM_SVERSION, "11.3");
        dimensionValueSet.setValue(TRACE_ID_KEY, traceId);
        dimensionValueSet.setValue(DEVICE_LEVEL_KEY, String.valueOf(AliHardware.getDeviceLevel()));
        // The score is truncated to an int before turning into text, so 87.6 is sent as "87".
        dimensionValueSet.setValue(DEVICE_SCORE_KEY, String.valueOf((int) AliHardware.getDeviceScore()));
        dimensionValueSet.setValue("tbAndroidSRPFirstscreenImprove", SrpImproveHelper.getCurrentGroup());
        dimensionValueSet.setValue(DIM_10X_IMPROVE, improve10xValueText);
        dimensionValueSet.setValue(DIM_CORRECT_LOAD_AREA, correctLoadAreaFlag ? "1" : "0");
        dimensionValueSet.setValue(DIM_DELAY_LOAD_MBOX, delayLoadMboxFlag ? "1" : "0");
        // The stored value and the warmup tag are joined with no separator, so "a" and "b" give
        // "ab".
        dimensionValueSet.setValue(DIM_V15_IMPROVE, v15ImproveValue + WarmupImproveV2.getImproveTag());
        dimensionValueSet.setValue(DIM_V93_IMPROVE, v93ImproveValue);
        dimensionValueSet.setValue(DIM_ASYNC_EXPO, asyncExpoFlag ? "1" : "0");
        dimensionValueSet.setValue(DIM_APM_CONFIG, apmConfigValue);
        dimensionValueSet.setValue(DIM_WEEX_PERF, weexPerfValue);
        dimensionValueSet.setValue(MAIN_CARD_VERSION_KEY,
            StringUtils2.isEmpty(mainCardVersionValue) ? "none" : mainCardVersionValue);

        // The user id dimension is only set when the AccountBridge lookup returns an instance;
        // otherwise it stays unset.
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        if (accountBridge != null) {
            dimensionValueSet.setValue(ELEME_UID_KEY, accountBridge.getUserId());
        }
        dimensionValueSet.setValue(DIM_REORDER, reorderFlag ? "1" : "0");
        dimensionValueSet.setValue(DIM_REORDER_DRAW_OPT, reorderDrawOptFlag ? "1" : "0");
        return dimensionValueSet;
    }

    /**
     * Phase measures are differences of the stamps. With start 1000, dispatch start 1120, dispatch
     * end 1300, render start 1350 and end 1600, the measures are 120, 180, 50, then 250 for
     * render-to-end and 600 total.
     */
    private static MeasureValueSet buildMeasureValues() {
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(BLANK_KEY_R, dispatchStartTime - startTime);
        measureValueSet.setValue(BLANK_KEY_T, dispatchEndTime - dispatchStartTime);
        measureValueSet.setValue(MEASURE_T1_DISPATCH, resDispatchTime);
        measureValueSet.setValue(BLANK_KEY_Y, renderStartTime - dispatchEndTime);
        measureValueSet.setValue(MEASURE_T2_CONVERTER, convertTime);
        measureValueSet.setValue(MEASURE_T2_REORDER, reorderTime);
        measureValueSet.setValue(MEASURE_T2_TEMPLATE_TIME, templateTime);
        measureValueSet.setValue(MEASURE_T2_TEMPLATE_NUM, templateNum);
        // The render-to-end and total measures are left unset when getTotalDuration is not
        // positive, rather than sent as negative numbers.
        if (getTotalDuration() > 0) {
            measureValueSet.setValue(BLANK_KEY_Z, firstScreenEndTime - renderStartTime);
            measureValueSet.setValue(MEASURE_FS_TOTAL, firstScreenEndTime - startTime);
        }
        measureValueSet.setValue(BLANK_KEY_A, pageRenderEndTime - renderStartTime);
        try {
            measureValueSet.setValue(BLANK_KEY_AA, Long.parseLong(resultCountText));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A result count that cannot be parsed is recorded as zero.
            measureValueSet.setValue(BLANK_KEY_AA, 0.0D);
        }
        measureValueSet.setValue(BLANK_KEY_AD, t3ListTime);
        measureValueSet.setValue(BLANK_KEY_AE, getApmTotalDuration());
        measureValueSet.setValue(BLANK_KEY_AB, pureApmTime);
        measureValueSet.setValue(MEASURE_REQ_LENGTH, requestLength);
        measureValueSet.setValue(MEASURE_RESP_LENGTH, responseLength);
        return measureValueSet;
    }

    /**
     * Wraps one key and value in its own MeasureValueSet.
     */
    private static MeasureValueSet buildSingleMeasure(String key, double value) {
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(key, value);
        return measureValueSet;
    }
}
