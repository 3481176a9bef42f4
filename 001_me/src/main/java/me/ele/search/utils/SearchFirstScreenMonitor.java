/*
 * Times the stages of a search result first screen by storing timestamps and durations in static
 * fields, then reports them through two monitoring paths. Callers start with beginFirstScreen or
 * beginFirstScreenAt, stamp the stages with markRenderStart, markResDispatch, markTemplateStart
 * and recordTemplateCost, and close with markFirstScreenEnd or markRenderEnd. After that,
 * reportFirstScreen registers an AppMonitor point on its first call and posts a runnable. The
 * runnable commits one dimension/measure pair, sends each stage difference again as a separate
 * ApfMonitor measure, and clears isCold after its first run. Every field is static, so all first
 * screens share one set of values and each new run overwrites the previous one.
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
import me.ele.base.utils.StringUtils;
import me.ele.search.SearchGlobal;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.xsearch.muise.SearchMuiseViewHolder;
import me.ele.service.account.AccountFacade;

public class SearchFirstScreenMonitor {

    /**
     * Baseline for every stage difference. beginFirstScreenAt treats its argument as time already
     * elapsed: now=10000 and beginTimeMill=300 give launchTime=9700.
     */
    public static long launchTime;

    /**
     * Nothing in this class assigns embedTime. It is reported unchanged as fs_t0_embed rather than
     * as a difference.
     */
    public static long embedTime;
    public static long renderStartTime;
    /**
     * Parsed with Long.parseLong at report time. A null or non-numeric text is reported as 0.
     */
    public static String durationText;

    /**
     * Only buildMeasureValueSet reads this, and it is never assigned in this class, unlike
     * resDispatchTime, which markResDispatch stamps.
     */
    public static long resDispatchDuration;
    public static long resDispatchTime;
    public static long converterTime;
    public static long templateTime;
    /**
     * templateTime and templateNum are assigned outside this class and reported as they stand.
     */
    public static long templateNum;

    public static long templateStartTime;
    public static long templateCostTime;

    /**
     * Stays 0 until markFirstScreenEnd runs, which makes getTotalCost negative; the report checks
     * that before sending t3 and total.
     */
    public static long endTime;

    /**
     * The same module and point names must be used in register and in Stat.commit, or the commit
     * has no registered point to match.
     */
    private static final String moduleName = "Ele_SearchResult_FirstScreen";
    private static final String pointName = "Ele_SearchResult_FirstScreen_Point";

    /**
     * Measure names. Each name added in buildMeasureSet is a key filled in buildMeasureValueSet,
     * so adding a measure means changing both methods.
     */
    private static final String t0Measure = "";
    private static final String t1Measure = "";
    private static final String resDispatchMeasure = "fs_t1_res_dispatch_time";

    private static final String t2Measure = "";
    private static final String converterMeasure = "fs_t2_converter";
    private static final String templateTimeMeasure = "fs_t2_template_time";
    private static final String templateNumMeasure = "fs_t2_template_num";
    private static final String t3Measure = "";
    private static final String renderEndMeasure = "";
    private static final String requestDurationMeasure = "";
    public static final String measureKey = "";
    private static final String templateCostMeasure = "";
    private static final String totalMeasure = "fs_total";

    private static final String apmTotalMeasure = "";
    private static final String pureApmMeasure = "";
    private static final String reqLengthMeasure = "search_fs_req_length";
    private static final String respLengthMeasure = "search_fs_resp_length";

    public static final String traceIdKey = "traceid";
    private static final String pageNameKey = "pageName";
    /**
     * Null until setPageName is first called, and that value is then committed as the pageName
     * dimension.
     */
    private static String pageName;
    private static final String sversionKey = "sversion";
    public static final String deviceLevelKey = "deviceLevel";
    public static final String deviceScoreKey = "deviceScore";

    private static final String routeWithQueryKey = "isRouteWithQuery";
    private static final String improve10xKey = "10xImprove";
    private static final String correctLoadAreaKey = "correctLoadArea";
    private static final String delayLoadMboxKey = "delayLoadMbox";
    private static final String v15ImproveKey = "v15Improve";
    private static final String v93ImproveKey = "v93Improve";
    public static final String preloadSrpResourceKey = "preloadSrpResource";
    public static final String isColdKey = "isCold";

    public static final String extraDimensionKey = "";

    public static final String elemeUidKey = "eleme_uid";
    private static final String asyncExpoKey = "asyncExpo";
    private static final String apmConfigKey = "apmConfig";
    private static final String weexPerfKey = "weexPerf";
    public static final String mainCardVersionKey = "mainCardVersion";
    public static final String esearchKey = "esearch";
    private static final String optFpsKey = "optFps";

    private static String traceId;
    /**
     * Starts true and is cleared inside the first report runnable, after that run has already
     * built its dimensions. Only the first report to run is tagged isCold "1".
     */
    public static boolean isCold = true;
    /**
     * Set by either begin method and cleared by either end method.
     */
    public static boolean inFirstScreen;
    public static boolean routeWithQuery;
    /**
     * Chooses the firstScreenCount dimension: 5 when true, 10 otherwise.
     */
    public static boolean smallScreen;
    public static boolean preloadSrpResource;
    public static boolean correctLoadArea;
    public static boolean delayLoadMbox;
    public static String improve10x = "";
    public static String v15Improve = "";
    public static String v93Improve = "";
    public static String weexPerf = "";
    public static String optFps = "";
    public static boolean asyncExpo;
    public static String apmConfig;

    public static String mainCardVersion;

    private static long reqLength;
    private static long respLength;

    /**
     * volatile because the posted report runnable reads these fields and may run on a different
     * thread from the writer. pureApmTime is assigned outside this class.
     */
    public static volatile long renderEndTime;
    public static volatile long pureApmTime;
    /**
     * Set after the first AppMonitor.register call so that later reports skip registration.
     */
    private static boolean registered;

    public static String monitorVersion = "ms_eleme-search-weex-v2_jdoe-1178";

    /**
     * Null and empty input both become an empty page name.
     */
    public static void setPageName(String pageName) {
        if (!TextUtils.isEmpty(pageName))
            SearchFirstScreenMonitor.pageName = pageName;
        else
            SearchFirstScreenMonitor.pageName = "";
    }

    public static String getPageName() {
        return pageName;
    }

    public static boolean isInFirstScreen() {
        return inFirstScreen;
    }

    /**
     * Marks the run as coming from a route that carries a query. The baseline is moved back by the
     * elapsed time passed in.
     */
    public static void beginFirstScreenAt(long beginTimeMill) {
        inFirstScreen = true;
        routeWithQuery = true;
        launchTime = TimeUtils.currentTimeMillis() - beginTimeMill;
    }

    /**
     * Same as beginFirstScreenAt, but the baseline is the current time and routeWithQuery is
     * false.
     */
    public static void beginFirstScreen() {
        inFirstScreen = true;
        routeWithQuery = false;
        launchTime = TimeUtils.currentTimeMillis();
    }

    public static void markRenderStart() {
        renderStartTime = TimeUtils.currentTimeMillis();
    }

    public static void setDurationText(String text) {
        durationText = text;
    }

    public static void markResDispatch() {
        resDispatchTime = TimeUtils.currentTimeMillis();
    }

    public static void recordConverterTime(long startTime) {
        converterTime = TimeUtils.currentTimeMillis() - startTime;
    }

    public static void setTraceId(String traceId) {
        SearchFirstScreenMonitor.traceId = traceId;
    }

    public static void setReqLength(long reqLength) {
        SearchFirstScreenMonitor.reqLength = reqLength;
    }

    public static void setRespLength(long respLength) {
        SearchFirstScreenMonitor.respLength = respLength;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static void markTemplateStart() {
        templateStartTime = TimeUtils.currentTimeMillis();
    }

    public static void recordTemplateCost() {
        templateCostTime = TimeUtils.currentTimeMillis() - templateStartTime;
    }

    /**
     * Ends the first screen using the current clock. It also resets the holder's firstRenderTime
     * to 0, so the next screen starts that value over.
     */
    public static void markFirstScreenEnd() {
        endTime = TimeUtils.currentTimeMillis();
        SearchMuiseViewHolder.firstRenderTime = 0;
        inFirstScreen = false;
    }

    /**
     * Takes the end time from the caller, so it must come from the same clock as
     * TimeUtils.currentTimeMillis for getRenderCost to be meaningful.
     */
    public static void markRenderEnd(long nativeRenderEndTime) {
        renderEndTime = nativeRenderEndTime;
        SearchMuiseViewHolder.firstRenderTime = 0;
        inFirstScreen = false;
    }

    /**
     * Negative when endTime is still 0. For example, launchTime=9700 gives -9700.
     */
    public static long getTotalCost() {
        return endTime - launchTime;
    }

    public static long getRenderCost() {
        return renderEndTime - launchTime;
    }

    public static long getResDispatchCost() {
        return resDispatchTime - renderStartTime;
    }

    /**
     * Registered once, so measures added here after the first registration are not part of the
     * registered point.
     */
    private static MeasureSet buildMeasureSet() {
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(t0Measure);
        measureSet.addMeasure(t1Measure);
        measureSet.addMeasure(resDispatchMeasure);
        measureSet.addMeasure(t2Measure);

        measureSet.addMeasure(converterMeasure);
        measureSet.addMeasure(templateTimeMeasure);
        measureSet.addMeasure(templateNumMeasure);
        measureSet.addMeasure(t3Measure);

        measureSet.addMeasure(renderEndMeasure);
        measureSet.addMeasure(requestDurationMeasure);
        measureSet.addMeasure(templateCostMeasure);

        measureSet.addMeasure(totalMeasure);
        measureSet.addMeasure(apmTotalMeasure);
        measureSet.addMeasure(pureApmMeasure);

        measureSet.addMeasure(reqLengthMeasure);
        measureSet.addMeasure(respLengthMeasure);

        return measureSet;
    }

    /**
     * Dimension keys for the registered point, matched by the keys set in buildDimensionValueSet.
     */
    private static DimensionSet buildDimensionSet() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(pageNameKey);
        dimensionSet.addDimension(sversionKey);
        dimensionSet.addDimension(traceIdKey);
        dimensionSet.addDimension(deviceLevelKey);
        dimensionSet.addDimension(deviceScoreKey);
        dimensionSet.addDimension(routeWithQueryKey);
        dimensionSet.addDimension("firstScreenCount");
        dimensionSet.addDimension("tbAndroidSRPFirstscreenImprove");
        dimensionSet.addDimension(preloadSrpResourceKey);
        dimensionSet.addDimension(isColdKey);
        dimensionSet.addDimension(improve10xKey);
        dimensionSet.addDimension(correctLoadAreaKey);
        dimensionSet.addDimension(delayLoadMboxKey);
        dimensionSet.addDimension(v15ImproveKey);
        dimensionSet.addDimension(elemeUidKey);
        dimensionSet.addDimension(v93ImproveKey);
        dimensionSet.addDimension(weexPerfKey);
        dimensionSet.addDimension(asyncExpoKey);
        dimensionSet.addDimension(apmConfigKey);
        dimensionSet.addDimension(mainCardVersionKey);
        dimensionSet.addDimension(optFpsKey);
        return dimensionSet;
    }

    // Registers the AppMonitor point once, then commits the first-screen timings through ApfMonitor.post.
    public static void reportFirstScreen(final Context context) {
        // Registration runs only on the first call; every call posts a commit.
        if (!registered) {
            AppMonitor.register(moduleName, pointName, buildMeasureSet(), buildDimensionSet(), true);
            registered = true;
        }
        // The fields are read when the runnable runs, not when reportFirstScreen is called, so
        // values changed in between end up in the report.
        ApfMonitor.post(new Runnable() {
            @Override
            public void run() {
                AppMonitor.Stat.commit(moduleName, pointName, buildDimensionValueSet(pageName, context), buildMeasureValueSet());
                // Worked example: launch 1000, renderStart 1150, resDispatch 1400, templateStart
                // 1500, end 1900 give t0=150, t1=250, t2=100, t3=400 and total=900.
                ApfMonitor.getInstance().reportMeasure("search_fs_t0", renderStartTime - launchTime, context);
                ApfMonitor.getInstance().reportMeasure("fs_t0_embed", embedTime, context);
                ApfMonitor.getInstance().reportMeasure("search_fs_t1", resDispatchTime - renderStartTime, context);
                ApfMonitor.getInstance().reportMeasure("search_fs_t2", templateStartTime - resDispatchTime, context);
                // t3 and total are sent only when markFirstScreenEnd ran after the launch.
                if (getTotalCost() > 0) {
                    ApfMonitor.getInstance().reportMeasure("search_fs_t3", endTime - templateStartTime, context);
                    ApfMonitor.getInstance().reportMeasure("search_fs_total", endTime - launchTime, context);
                }
                ApfMonitor.getInstance().reportMeasure("", renderEndTime - templateStartTime, context);
                // A durationText that fails to parse is logged and reported as 0, so the remaining
                // measures are still sent.
                try {
                    ApfMonitor.getInstance().reportMeasure("", Long.parseLong(durationText), context);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ApfMonitor.getInstance().reportMeasure("", 0, context);
                }
                ApfMonitor.getInstance().reportMeasure(reqLengthMeasure, reqLength, context);
                ApfMonitor.getInstance().reportMeasure(respLengthMeasure, respLength, context);
                ApfMonitor.getInstance().reportMeasure("search_fs_t3_list", templateCostTime, context);
                ApfMonitor.getInstance().reportMeasure("search_fs_apm_total", getRenderCost(), context);
                ApfMonitor.getInstance().reportMeasure("search_fs_pure_apm", pureApmTime, context);
                // Clearing isCold here makes every later report commit isCold "0".
                if (isCold) {
                    isCold = false;
                }
            }
        });
    }

    /**
     * Booleans become "1" or "0". The device score is truncated to int. v15Improve is joined
     * directly with WarmupImproveV2's status tag. An empty mainCardVersion becomes "none".
     */
    private static DimensionValueSet buildDimensionValueSet(String pageName, Context context) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(pageNameKey, pageName);
        dimensionValueSet.setValue(routeWithQueryKey, routeWithQuery ? "1" : "0");
        dimensionValueSet.setValue("firstScreenCount", smallScreen ? 5 + "" : 10 + "");
        dimensionValueSet.setValue(preloadSrpResourceKey, preloadSrpResource ? "1" : "0");
        dimensionValueSet.setValue(isColdKey, isCold ? "1" : "0");
        dimensionValueSet.setValue(sversionKey, "15.0");
        dimensionValueSet.setValue(traceIdKey, traceId);
        dimensionValueSet.setValue(deviceLevelKey, String.valueOf(AliHardware.getDeviceLevel()));
        dimensionValueSet.setValue(deviceScoreKey, String.valueOf((int) AliHardware.getDeviceScore()));
        dimensionValueSet.setValue("tbAndroidSRPFirstscreenImprove", FirstScreenDelayHelper.getAbValue());
        dimensionValueSet.setValue(improve10xKey, improve10x);
        dimensionValueSet.setValue(correctLoadAreaKey, correctLoadArea ? "1" : "0");
        dimensionValueSet.setValue(delayLoadMboxKey, delayLoadMbox ? "1" : "0");
        dimensionValueSet.setValue(v15ImproveKey, v15Improve + WarmupImproveV2.buildStatusTag());
        dimensionValueSet.setValue(v93ImproveKey, v93Improve);
        dimensionValueSet.setValue(asyncExpoKey, asyncExpo ? "1" : "0");
        dimensionValueSet.setValue(apmConfigKey, apmConfig);
        dimensionValueSet.setValue(weexPerfKey, weexPerf);
        dimensionValueSet.setValue(optFpsKey, optFps);
        dimensionValueSet.setValue(mainCardVersionKey, StringUtils.isEmpty(mainCardVersion) ? "none" : mainCardVersion);
        // The user id is set only when an AccountFacade is available; otherwise that dimension is
        // left unset.
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            dimensionValueSet.setValue(elemeUidKey, accountFacade.getUserId());
        }
        dimensionValueSet.setValue(esearchKey, SearchGlobal.getInstance(context).isEnabledFalse() ? "1" : "0");
        return dimensionValueSet;
    }

    /**
     * Holds the same differences that the runnable sends one by one through ApfMonitor.
     */
    private static MeasureValueSet buildMeasureValueSet() {
        MeasureValueSet measureValueSet;
        measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(t0Measure, renderStartTime - launchTime);
        measureValueSet.setValue(t1Measure, resDispatchTime - renderStartTime);
        measureValueSet.setValue(resDispatchMeasure, resDispatchDuration);
        measureValueSet.setValue(t2Measure, templateStartTime - resDispatchTime);
        measureValueSet.setValue(converterMeasure, converterTime);
        measureValueSet.setValue(templateTimeMeasure, templateTime);
        measureValueSet.setValue(templateNumMeasure, templateNum);
        // Leaves t3 and total unset when the end has not been marked, instead of committing
        // negative values.
        if (getTotalCost() > 0) {
            measureValueSet.setValue(t3Measure, endTime - templateStartTime);
            measureValueSet.setValue(totalMeasure, endTime - launchTime);
        }
        measureValueSet.setValue(renderEndMeasure, renderEndTime - templateStartTime);
        try {
            measureValueSet.setValue(requestDurationMeasure, Long.parseLong(durationText));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // The fallback here is 0.0, and the ApfMonitor path sends 0.
            measureValueSet.setValue(requestDurationMeasure, 0.0);
        }
        measureValueSet.setValue(templateCostMeasure, templateCostTime);
        measureValueSet.setValue(apmTotalMeasure, getRenderCost());
        measureValueSet.setValue(pureApmMeasure, pureApmTime);
        measureValueSet.setValue(reqLengthMeasure, reqLength);
        measureValueSet.setValue(respLengthMeasure, respLength);
        return measureValueSet;
    }

    /**
     * Wraps a single named value in its own MeasureValueSet.
     */
    private static MeasureValueSet buildSingleMeasureValue(String measureName, double value) {
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue(measureName, value);
        return measureValueSet;
    }
}
